/*
 * Runs one row through its whole life against a local PostgreSQL database. The annotated Player
 * class is registered as a table and two rows are inserted. The newest two are then read back, the
 * first is updated and read again, and the second is deleted and looked up again. Every later step
 * indexes into the list from the single fetch, so that fetch has to come first.
 */
import java.util.Date;
import java.util.List;

import me.seltato.postgre4j.PostGreDatabase;
import me.seltato.postgre4j.PostGreDatabaseBuilder;
import me.seltato.postgre4j.annotations.AutoTimestamp;
import me.seltato.postgre4j.annotations.NonNullField;
import me.seltato.postgre4j.annotations.SQLColumn;
import me.seltato.postgre4j.annotations.SQLTable;

/**
 * Registers an annotated table, inserts two rows, fetches them, updates one, deletes the other and
 * prints what it read. Uses the database that stubs/start.sh prepares.
 */
public class PostGreExample {

    @SQLTable("example_players")
    public static class Player {
        @SQLColumn(SQLColumn.Type.PRIMARY)
        public int id;
        @NonNullField
        @SQLColumn(value = SQLColumn.Type.VARCHAR, maxSize = 32)
        public String name;
        @SQLColumn(SQLColumn.Type.INT)
        public int score;
        @AutoTimestamp
        @SQLColumn(SQLColumn.Type.TIMESTAMPZ)
        public Date joined;

        @Override
        public String toString() {
            return "#" + id + " " + name + " score " + score + " joined " + joined;
        }
    }

    public static void main(String[] args) throws Exception {
        PostGreDatabase database = new PostGreDatabaseBuilder("weltatia")
                .host("localhost").port("5432").username("weltatia").password("weltatia").build();
        database.registerTable(Player.class);

        for (String name : new String[]{"Alex", "Steve"}) {
            Player player = new Player();
            player.name = name;
            // The score is the name's length, so Alex starts at 4 and Steve at 5.
            player.score = name.length();
            database.insert(player);
        }

        // ORDER BY id DESC puts the later insert at index 0, which is why that row is called
        // steve; LIMIT 2 keeps any older rows out of the list.
        List<Player> players = database.fetchAll(Player.class, "ORDER BY id DESC LIMIT 2");
        System.out.println("Inserted: " + players);

        Player steve = players.get(0);
        steve.score = 100;
        database.update(steve);
        System.out.println("Updated: " + database.fetch(Player.class, "WHERE id = " + steve.id).orElseThrow());

        database.delete(players.get(1));
        // The in-memory object still holds the deleted id, so the second fetch by that id should
        // print false.
        System.out.println("Deleted #" + players.get(1).id + ", found again: " + database.fetch(Player.class, "WHERE id = " + players.get(1).id).isPresent());
    }
}
