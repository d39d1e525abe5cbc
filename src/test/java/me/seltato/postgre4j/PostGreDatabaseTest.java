/*
 * Runs PostGreDatabase against a live PostgreSQL database and checks four things: every SQLColumn
 * type survives a round trip; insert, fetch, update and delete work on rows; insertUnique inserts
 * once; and a primary key may sit anywhere among the fields. It also checks which classes
 * registerTable turns into tables. connect drops the tables, builds the shared db and registers
 * the classes before any test runs. The JDBC helpers then read the database directly, apart from
 * PostGreDatabase. The tests share tables and run in no fixed order, so row counts are taken
 * relative to a starting size.
 */
package me.seltato.postgre4j;

import static me.seltato.postgre4j.annotations.SQLColumn.Type.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.seltato.postgre4j.annotations.AutoTimestamp;
import me.seltato.postgre4j.annotations.NonNullField;
import me.seltato.postgre4j.annotations.SQLColumn;
import me.seltato.postgre4j.annotations.SQLTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the PostgreSQL database that stubs/start.sh prepares.
 */
class PostGreDatabaseTest {

  private static final String DATABASE = "weltatia";
  private static final String USER = "weltatia";
  private static PostGreDatabase db;

  /**
   * Holds one field for each column type, so a single insert and fetch can check every mapping.
   */
  @SQLTable("every_type")
  public static class EveryType {
    @SQLColumn(PRIMARY) public int id;
    @SQLColumn(SMALLINT) public int small;
    @SQLColumn(INT) public int count;
    @SQLColumn(BIGINT) public long big;
    @SQLColumn(DOUBLE) public double ratio;
    @SQLColumn(FLOAT) public float weight;
    @SQLColumn(SMALLSERIAL) public int smallSerial;
    @SQLColumn(SERIAL) public int serial;
    @SQLColumn(BIGSERIAL) public long bigSerial;
    /**
     * name is the only column that must be non-null. The tests also use it to pick rows in their
     * WHERE clauses.
     */
    @NonNullField @SQLColumn(value = VARCHAR, maxSize = 32) public String name;
    @SQLColumn(TEXT) public String notes;
    @SQLColumn(TIMESTAMP) public Date created;
    @SQLColumn(TIMESTAMPZ) public Date seen;
    @SQLColumn(DATE) public Date day;
    @SQLColumn(TIME) public Date clock;
    @SQLColumn(BOOLEAN) public boolean active;
    @SQLColumn(UUID) public UUID token;
  }

  /** The PRIMARY field is not first, and the last field is no column. */
  @SQLTable("primary_later")
  public static class PrimaryLater {
    @SQLColumn(TEXT) public String label;
    @SQLColumn(PRIMARY) public int id;
    @AutoTimestamp @SQLColumn(TIMESTAMPZ) public Date stamped;
    @SQLColumn(INT) public int score;
    public String notStored;
  }

  public static class NoTable {
    @SQLColumn(PRIMARY) public int id;
  }

  /**
   * Its PRIMARY field is a long rather than an int, so it is expected to be refused.
   */
  @SQLTable("no_primary")
  public static class NoPrimary {
    @SQLColumn(PRIMARY) public long id;
  }

  @BeforeAll
  static void connect() throws Exception {
    // Dropping the tables first means registerTable creates them from the current classes. It also
    // means tableExists reflects only this run.
    execute("DROP TABLE IF EXISTS every_type, primary_later, no_primary");
    db = new PostGreDatabaseBuilder(DATABASE).host("localhost").username(USER).password(USER).build();
    db.registerTable(EveryType.class, PrimaryLater.class, NoTable.class, NoPrimary.class);
  }

  private static Connection connection() throws Exception {
    return DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + DATABASE, USER, USER);
  }

  private static void execute(String sql) throws Exception {
    try (Connection con = connection()) {
      con.createStatement().execute(sql);
    }
  }

  private static boolean tableExists(String name) throws Exception {
    // to_regclass yields NULL for a missing relation instead of raising an error, so the query
    // always returns one row.
    try (Connection con = connection(); PreparedStatement statement = con.prepareStatement("SELECT to_regclass(?) IS NOT NULL")) {
      statement.setString(1, name);
      ResultSet rs = statement.executeQuery();
      rs.next();
      return rs.getBoolean(1);
    }
  }

  /**
   * Derives each value from number so rows differ. For example, number 1 gives count 1000 and big
   * 10_000_000_000, which is beyond int range and so tests BIGINT. It also gives ratio 0.333… and
   * active false.
   */
  private static EveryType row(String name, int number) {
    EveryType row = new EveryType();
    row.small = number;
    row.count = number * 1000;
    row.big = number * 10_000_000_000L;
    row.ratio = number / 3.0;
    row.weight = number * 1.5f;
    row.smallSerial = number;
    row.serial = number + 10;
    row.bigSerial = number + 100L;
    row.name = name;
    row.notes = "notes of " + name;
    // Leaves non-zero milliseconds so the check shows the timestamp columns keep them.
    row.created = new Date(1_700_000_000_123L + number);
    row.seen = new Date(1_710_000_000_456L + number);
    // A whole number of days from the epoch, so the DATE value has no time of day to lose.
    row.day = new Date(19_700L * 86_400_000L);
    // 45_296 seconds is 12:34:56 past midnight on the epoch day, so only the time part matters.
    row.clock = new Date(45_296_000L);
    row.active = number % 2 == 0;
    row.token = java.util.UUID.randomUUID();
    return row;
  }

  @Test
  void everyTypeRoundTripsAndRowsAreFetchedUpdatedAndDeleted() throws Exception {
    // Other tests may already have added rows, so counts are compared with this starting size.
    int before = db.fetchAll(EveryType.class).size();
    EveryType first = row("first", 1);
    assertTrue(db.insert(first));
    EveryType second = row("second", 2);
    // A null UUID checks that the token column accepts and returns null.
    second.token = null;
    assertTrue(db.insert(second));

    EveryType read = db.fetch(EveryType.class, "WHERE name = 'first'").orElseThrow();
    // id is never set by the test, so a positive value shows the database assigned it.
    assertTrue(read.id > 0);
    // Comparing as lists checks every field in one assertion. The boxed doubles and floats are
    // compared exactly.
    assertEquals(List.of(first.small, first.count, first.big, first.ratio, first.weight, first.smallSerial, first.serial, first.bigSerial,
            first.name, first.notes, first.created, first.seen, first.day, first.clock, first.active, first.token),
        List.of(read.small, read.count, read.big, read.ratio, read.weight, read.smallSerial, read.serial, read.bigSerial,
            read.name, read.notes, read.created, read.seen, read.day, read.clock, read.active, read.token));
    assertEquals(before + 2, db.fetchAll(EveryType.class).size());

    read.notes = "changed";
    read.count = 7;
    assertTrue(db.update(read));
    EveryType updated = db.fetch(EveryType.class, "WHERE id = " + read.id).orElseThrow();
    assertEquals("changed", updated.notes);
    assertEquals(7, updated.count);
    EveryType secondRead = db.fetch(EveryType.class, "WHERE name = 'second'").orElseThrow();
    assertEquals("second", secondRead.name);
    assertNull(secondRead.token);

    assertTrue(db.delete(updated));
    assertTrue(db.fetch(EveryType.class, "WHERE id = " + read.id).isEmpty());
    // Only first was deleted, so second remains and the count is one above the start.
    assertEquals(before + 1, db.fetchAll(EveryType.class).size());
  }

  @Test
  void insertUniqueInsertsOnce() {
    assertTrue(db.insertUnique(row("unique", 3), "WHERE name = 'unique'"));
    // The condition now matches the row from the first call, so nothing is inserted and false is
    // returned.
    assertFalse(db.insertUnique(row("unique", 4), "WHERE name = 'unique'"));
    assertEquals(1, db.fetchAll(EveryType.class, "WHERE name = 'unique'").size());
  }

  @Test
  void primaryFieldNeedNotComeFirst() throws Exception {
    PrimaryLater row = new PrimaryLater();
    row.label = "later";
    row.score = 5;
    row.notStored = "skipped";
    // id and stamped are left unset; the database and the AutoTimestamp field fill them.
    assertTrue(db.insert(row));

    PrimaryLater read = db.fetch(PrimaryLater.class, "WHERE label = 'later'").orElseThrow();
    assertEquals(5, read.score);
    // notStored has no SQLColumn, so it is neither written nor read.
    assertNull(read.notStored);
    assertTrue(Math.abs(read.stamped.getTime() - System.currentTimeMillis()) < 60_000);

    read.score = 6;
    assertTrue(db.update(read));
    assertEquals(6, db.fetch(PrimaryLater.class, "WHERE id = " + read.id).orElseThrow().score);
  }

  @Test
  void tablesWithoutSQLTableOrAnIntPrimaryAreRefused() throws Exception {
    assertTrue(tableExists("every_type"));
    assertFalse(tableExists("no_primary"));
    assertFalse(tableExists("notable"));
    // Deleting through a class that has no table returns false rather than throwing.
    assertFalse(db.delete(new NoPrimary()));
  }
}
