/*
 * Gson target for a Modrinth user, with fields named exactly as the JSON keys.
 */
package com.weltatia.core.clients.modrinth.objects;

import java.util.Date;

/**
 * A Modrinth User
 */
public class UserObject {
	public String id;
	public int github_id;
	public String username;
	public String name;
	public Object email;
	public String avatar_url;
	public String bio;
	public Date created;
	public String role;
}
