/*
 * Base pack record, used alone in the simple list and extended by Pack; safeName is the form the
 * client's pack paths take.
 */
package me.seltato.atlauncherapi.apiobjects;

public class SimplePack {

    private int id;
    private String name;
    private String safeName;
    private String type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSafeName() {
        return safeName;
    }

    /**
     * public, semipublic or private
     */
    public String getType() {
        return type;
    }
}
