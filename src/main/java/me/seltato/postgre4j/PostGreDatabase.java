/*
 * Maps annotated Java classes to PostgreSQL tables by reflection and runs create, insert, select,
 * update and delete against them. Each class carries @SQLTable for the table name, and each
 * persisted field carries @SQLColumn; a field's column name is always its own name lower-cased,
 * and every method builds its SQL and reads or writes values by that rule. Each operation opens
 * its own connection from the shared ConnectionManager, sets auto-commit off where it writes,
 * commits once, and closes the connection. Most failures are logged and turned into false or an
 * empty result instead of being thrown.
 */
package me.seltato.postgre4j;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import me.seltato.postgre4j.annotations.AutoTimestamp;
import me.seltato.postgre4j.annotations.NonNullField;
import me.seltato.postgre4j.annotations.SQLColumn;
import me.seltato.postgre4j.annotations.SQLTable;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The unchecked cast this suppresses is the Class<T> cast in insertUnique.
 */
@SuppressWarnings({"unchecked"})
public class PostGreDatabase {

    private final Logger LOGGER = LoggerFactory.getLogger("PostGre4J");
    private final ConnectionManager connectionManager;

    // Package-private, so instances come from PostGreDatabaseBuilder.build(); building triggers
    // ConnectionManager's immediate test connection.
    PostGreDatabase(PostGreDatabaseBuilder builder) {
        this.connectionManager = new ConnectionManager(builder.getHost(), builder.getPort(), builder.getDatabase(), builder.getUsername(), builder.getPassword(), LOGGER);
    }

    /**
     * Register a Class as a database table
     *
     * @param tables The Class to register as a database table
     */
    public void registerTable(@NotNull Class<?>... tables) {
        // Each class is handled on its own, so one bad class is logged and the remaining ones are
        // still created.
        for (Class<?> table : tables) {
            try {
                if (!table.isAnnotationPresent(SQLTable.class))
                    throw new RuntimeException(table.getName() + " is missing the @SQLTable annotation");

                // createTable catches SQL failures itself, so the catch below only sees the
                // annotation and primary-key checks and other reflection errors.
                createTable(table);
            } catch (Exception e) {
                LOGGER.error("Failed to register table defined in {}", table.getName(), e);
            }
        }
    }

    /**
     * Create a Database Table from a Class
     *
     * @param table The database Class
     */
    @ApiStatus.Internal
    private void createTable(@NotNull Class<?> table) throws RuntimeException {
        StringBuilder sql = new StringBuilder();
        // The same declared-field array drives the column list, so the column order follows
        // whatever order getDeclaredFields returns.
        Field[] fields = table.getDeclaredFields();

        // Don't allow tables without an integer primary key
        Optional<Field> primaryField = Arrays.stream(fields).filter(f -> f.isAnnotationPresent(SQLColumn.class) && f.getAnnotation(SQLColumn.class).value() == SQLColumn.Type.PRIMARY).findFirst();
        // Read before the primary-key check, so a missing @SQLTable throws a NullPointerException
        // here, which registerTable logs.
        String tableName = table.getAnnotation(SQLTable.class).value();

        // isAssignableFrom on int.class accepts only the primitive int, so an Integer or long
        // field marked PRIMARY is rejected.
        if (primaryField.isEmpty() || !int.class.isAssignableFrom(primaryField.get().getType()))
            throw new RuntimeException(table.getName() + " does not contain an integer field marked PRIMARY");

        // Prepare the SQL CREATE String
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isAnnotationPresent(SQLColumn.class)) {
                SQLColumn sqlColumn = fields[i].getAnnotation(SQLColumn.class);
                // The opening parenthesis is the last character only before the first column, so
                // this adds ", " between columns but never before the first one.
                if (sql.charAt(sql.length() - 1) != '(')
                    sql.append(", ");

                // The primary key always becomes SERIAL no matter which other settings the
                // annotation carries. For example, int id gives "id SERIAL PRIMARY KEY NOT NULL".
                if (sqlColumn.value() == SQLColumn.Type.PRIMARY) {
                    sql.append(fields[i].getName().toLowerCase()).append(" SERIAL PRIMARY KEY NOT NULL");
                } else {
                    // Only DOUBLE and TIMESTAMPZ need a different SQL spelling; every other type
                    // uses its constant's text upper-cased, e.g. a DOUBLE field score gives "score
                    // DOUBLE PRECISION".
                    sql.append(fields[i].getName().toLowerCase()).append(" ").append(switch (sqlColumn.value()) {
                        case DOUBLE -> "DOUBLE PRECISION";
                        case TIMESTAMPZ -> "TIMESTAMPTZ";
                        default -> sqlColumn.value().toString().toUpperCase();
                    });
                    // A maxSize of -1 means no length suffix. Otherwise the size is appended
                    // directly, e.g. size 32 on a VARCHAR column gives "VARCHAR(32)".
                    if (sqlColumn.maxSize() != -1)
                        sql.append("(").append(sqlColumn.maxSize()).append(")");
                    sql.append(fields[i].isAnnotationPresent(NonNullField.class) ? " NOT NULL" : "");
                }
            }
        }
        // A class whose only annotated field is the primary key yields "CREATE TABLE IF NOT EXISTS
        // t (id SERIAL PRIMARY KEY NOT NULL);".
        sql.append(");");

        // Send the SQL Statement to the database and execute it
        try (Connection con = connectionManager.createConnection()) {
            // A null connection makes this throw a NullPointerException, which the catch below
            // logs.
            con.setAutoCommit(false);
            final Statement statement = con.createStatement();
            // execute returns false for DDL, so the log line also appears when IF NOT EXISTS left
            // an existing table as it was; an existing table is never altered to match the class.
            if (!statement.execute(sql.toString())) {
                LOGGER.info("Created Table {}", tableName);
            }
            con.commit();
            statement.close();
        } catch (Exception e) {
            LOGGER.error("Failed to create table {}", tableName, e);
        }
    }

    /**
     * Insert a Database Table Entry into the database
     *
     * @param table Object to insert into the database
     */
    public boolean insert(@NotNull Object table) {
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        StringBuilder sql = new StringBuilder();
        Field[] fields = table.getClass().getDeclaredFields();

        // A class without @SQLTable throws a NullPointerException here, outside the try, so the
        // caller sees it instead of getting false.
        String tableName = table.getClass().getAnnotation(SQLTable.class).value();

        // Prepare the SQL Insert String
        columns.append("(");
        values.append("(");
        sql.append("INSERT INTO ").append(tableName);
        // The primary key is left out so the SERIAL column assigns it. Fields id (PRIMARY), name
        // and score give "INSERT INTO users (name, score) VALUES (?, ?)".
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isAnnotationPresent(SQLColumn.class)) {
                SQLColumn sqlColumn = fields[i].getAnnotation(SQLColumn.class);

                if (sqlColumn.value() != SQLColumn.Type.PRIMARY) {
                    // values starts as "(", so a length above 1 means at least one placeholder is
                    // already present and a separator is needed.
                    if (values.length() > 1) {
                        columns.append(", ");
                        values.append(", ");
                    }
                    columns.append(fields[i].getName().toLowerCase());
                    values.append("?");
                }
            }
        }
        columns.append(")");
        values.append(")");
        sql.append(" ").append(columns).append(" VALUES ").append(values);

        // Prepare the Insert Values
        try (Connection con = connectionManager.createConnection()) {
            con.setAutoCommit(false);
            PreparedStatement statement = con.prepareStatement(sql.toString());
            // The second pass walks the same array with the same PRIMARY filter as the first, so
            // the running parameter index matches the placeholder order; the two loops must keep
            // the same filter.
            int parameter = 0;
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].isAnnotationPresent(SQLColumn.class)) {
                    SQLColumn sqlColumn = fields[i].getAnnotation(SQLColumn.class);

                    if (sqlColumn.value() != SQLColumn.Type.PRIMARY) {
                        fields[i].setAccessible(true);
                        parameter++;

                        switch (sqlColumn.value()) {
                            // The casts unbox the reflected value, so the field's runtime type
                            // must match its column type. A long field marked INT, or a null
                            // Integer, throws here, and the catch turns that into false.
                            case SMALLINT, INT, SMALLSERIAL, SERIAL -> statement.setInt(parameter, (int) FieldUtils.readField(fields[i], table));
                            case BIGINT, BIGSERIAL -> statement.setLong(parameter, (long) FieldUtils.readField(fields[i], table));
                            case DOUBLE -> statement.setDouble(parameter, (double) FieldUtils.readField(fields[i], table));
                            case FLOAT -> statement.setFloat(parameter, (float) FieldUtils.readField(fields[i], table));
                            case VARCHAR, TEXT ->
                                    statement.setString(parameter, (String) FieldUtils.readField(fields[i], table));
                            case TIMESTAMP, TIMESTAMPZ -> {
                                // With @AutoTimestamp the field's own value is ignored and the
                                // current instant is written instead.
                                if (fields[i].isAnnotationPresent(AutoTimestamp.class)) {
                                    statement.setTimestamp(parameter, Timestamp.from(Instant.now()));
                                } else {
                                    statement.setTimestamp(parameter, Timestamp.from(((java.util.Date) FieldUtils.readField(fields[i], table)).toInstant()));
                                }
                            }
                            // The calendar date is taken in UTC rather than the JVM's default
                            // zone, so a Date at 23:30 UTC stores that UTC day.
                            case DATE ->
                                    statement.setDate(parameter, java.sql.Date.valueOf(((java.util.Date) FieldUtils.readField(fields[i], table)).toInstant().atZone(ZoneOffset.UTC).toLocalDate()));
                            // Only the UTC clock time is kept, with the date part dropped. For a
                            // Date at 23:30 UTC this stores 23:30.
                            case TIME ->
                                    statement.setTime(parameter, Time.valueOf(((java.util.Date) FieldUtils.readField(fields[i], table)).toInstant().atZone(ZoneOffset.UTC).toLocalTime()));
                            case BOOLEAN ->
                                    statement.setBoolean(parameter, (boolean) FieldUtils.readField(fields[i], table));
                            // The UUID is passed as an object, leaving the conversion to the
                            // driver.
                            case UUID -> statement.setObject(parameter, FieldUtils.readField(fields[i], table));
                        }
                    }
                }
            }

            // execute returns false when the statement yields an update count rather than a result
            // set, which is the normal outcome for an INSERT, so !result is the success value.
            boolean result = statement.execute();
            con.commit();
            statement.close();
            if (!result) {
                LOGGER.info("Inserted into {}", tableName);
            }
            // Any exception from connecting, reflection or SQL ends in the catch and yields false.
            // Because auto-commit is off and commit was never reached, nothing is committed.
            return !result;
        } catch (Exception e) {
            // Failing to insert isn't technically an exception
            LOGGER.error("Failed to insert into {}", tableName, e);
            return false;
        }
    }

    /**
     * Fetch all Items from a Database Table, with a custom filter
     *
     * @param table  The Database Table type
     * @param filter The SQL filter
     * @return List containing the fetched database entries
     */
    @NotNull
    public <T> List<T> fetchAll(@NotNull Class<T> table, String filter) {
        List<T> tables = new ArrayList<>();
        // Runs outside the try, so a missing @SQLTable, like a null filter at the isEmpty check,
        // throws to the caller instead of producing an empty list.
        String tableName = table.getAnnotation(SQLTable.class).value();
        Field[] fields = table.getDeclaredFields();

        try (Connection con = connectionManager.createConnection()) {
            Statement statement = con.createStatement();
            // The filter is appended as raw SQL after one space. For example, "WHERE score > 5"
            // gives "SELECT * FROM users WHERE score > 5", and an empty filter selects every row.
            String sql = "SELECT * FROM " + tableName + (!filter.isEmpty() ? " " + filter : "");
            ResultSet rs = statement.executeQuery(sql);

            while (rs.next()) {
                // Each row needs a fresh instance, so the class must have an accessible
                // no-argument constructor.
                T obj = table.newInstance();

                // Each column is read by the field's lower-cased name, the same naming createTable
                // uses. Unlike insert and update, PRIMARY is read here, so fetched objects carry
                // their key for update and delete.
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(SQLColumn.class)) {
                        SQLColumn sqlColumn = field.getAnnotation(SQLColumn.class);

                        switch (sqlColumn.value()) {
                            case SMALLINT, INT, SERIAL, SMALLSERIAL, PRIMARY ->
                                    FieldUtils.writeField(field, obj, rs.getInt(field.getName().toLowerCase()));
                            case BIGINT, BIGSERIAL ->
                                    FieldUtils.writeField(field, obj, rs.getLong(field.getName().toLowerCase()));
                            case DOUBLE ->
                                    FieldUtils.writeField(field, obj, rs.getDouble(field.getName().toLowerCase()));
                            case FLOAT ->
                                    FieldUtils.writeField(field, obj, rs.getFloat(field.getName().toLowerCase()));
                            case VARCHAR, TEXT ->
                                    FieldUtils.writeField(field, obj, rs.getString(field.getName().toLowerCase()));
                            // All four temporal types are read through getTimestamp and stored as
                            // java.util.Date, so their fields must be declared as Date.
                            case TIMESTAMP, TIMESTAMPZ, DATE, TIME ->
                                    FieldUtils.writeField(field, obj, java.util.Date.from(rs.getTimestamp(field.getName().toLowerCase()).toInstant()));
                            case BOOLEAN ->
                                    FieldUtils.writeField(field, obj, rs.getBoolean(field.getName().toLowerCase()));
                            case UUID ->
                                    FieldUtils.writeField(field, obj, rs.getObject(field.getName().toLowerCase(), UUID.class));
                        }
                        // Access is reset only for annotated fields; unannotated ones stay
                        // accessible after the setAccessible call above.
                        field.setAccessible(false);
                    }
                }

                tables.add(obj);
            }
            rs.close();
            statement.close();

            return tables;
        } catch (Exception e) {
            // Failing to fetch isn't technically an exception
            LOGGER.error("Failed to fetch table {}", tableName, e);
            // A failure on any row discards every row already mapped, so the caller never gets a
            // partial list.
            return new ArrayList<>();
        }
    }

    /**
     * Fetch all items from a database table
     *
     * @param table The Database Table type
     * @return List containing the fetched database entries
     */
    @NotNull
    public <T> List<T> fetchAll(@NotNull Class<T> table) {
        // An empty filter makes fetchAll select every row of the table.
        return fetchAll(table, "");
    }

    /**
     * Fetch an Item from a Database Table
     *
     * @param table  The Database Table type
     * @param filter The SQL filter
     * @return The database entry
     */
    @NotNull
    public <T> Optional<T> fetch(@NotNull Class<T> table, String filter) {
        // The limit is added as text: "WHERE name = 'a'" becomes "WHERE name = 'a' LIMIT 1", and a
        // filter that already contains LIMIT is passed on unchanged.
        if (filter.isEmpty()) {
            filter = "LIMIT 1";
        } else if (!filter.contains("LIMIT")) {
            filter = filter + " LIMIT 1";
        }

        // fetchAll also returns an empty list on failure, so an empty Optional can mean either no
        // matching row or an error that was only logged.
        List<T> tList = fetchAll(table, filter);
        if (!tList.isEmpty()) {
            return Optional.of(tList.get(0));
        }

        return Optional.empty();
    }

    /**
     * Update a Database Table Entry
     *
     * @param table Object to Update
     * @return boolean indicating if the table was updated or not
     * @throws Exception If an error is encountered during update
     */
    public boolean update(@NotNull Object table) throws Exception {
        StringBuilder values = new StringBuilder();
        StringBuilder sql = new StringBuilder();
        Field[] fields = table.getClass().getDeclaredFields();

        // If several fields are marked PRIMARY, the last one the loop visits becomes the key.
        Field id = null;
        String tableName = table.getClass().getAnnotation(SQLTable.class).value();

        // Prepare the SQL UPDATE String
        sql.append("UPDATE ").append(tableName).append(" SET ");
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isAnnotationPresent(SQLColumn.class)) {
                SQLColumn sqlColumn = fields[i].getAnnotation(SQLColumn.class);

                if (sqlColumn.value() == SQLColumn.Type.PRIMARY) {
                    id = fields[i];
                } else {
                    // Unlike insert, values starts empty here, so any content at all means a
                    // separator is needed.
                    if (values.length() > 0)
                        values.append(", ");
                    values.append(fields[i].getName().toLowerCase()).append(" = ").append("?");
                }
            }
        }
        // Thrown outside the try, so a class without a PRIMARY field reaches the caller as an
        // exception instead of returning false.
        if (id == null)
            throw new RuntimeException("Failed to read Primary key from table " + tableName);
        // The key value is written into the SQL as text, not bound as a parameter. For example, id
        // 7 gives "UPDATE users SET name = ?, score = ? WHERE id = 7".
        sql.append(values).append(" WHERE ").append(id.getName().toLowerCase()).append(" = ").append(FieldUtils.readField(id, table, true));

        // Prepare the Update Values
        try (Connection con = connectionManager.createConnection()) {
            con.setAutoCommit(false);
            PreparedStatement statement = con.prepareStatement(sql.toString());
            // Parameters are bound in the same field order and with the same PRIMARY filter used
            // to build the SET list, keeping each ? paired with its column.
            int parameter = 0;
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].isAnnotationPresent(SQLColumn.class)) {
                    SQLColumn sqlColumn = fields[i].getAnnotation(SQLColumn.class);

                    if (sqlColumn.value() != SQLColumn.Type.PRIMARY) {
                        fields[i].setAccessible(true);
                        parameter++;

                        switch (sqlColumn.value()) {
                            case SMALLINT, INT, SMALLSERIAL, SERIAL -> statement.setInt(parameter, (int) FieldUtils.readField(fields[i], table));
                            case BIGINT, BIGSERIAL -> statement.setLong(parameter, (long) FieldUtils.readField(fields[i], table));
                            case DOUBLE -> statement.setDouble(parameter, (double) FieldUtils.readField(fields[i], table));
                            case FLOAT -> statement.setFloat(parameter, (float) FieldUtils.readField(fields[i], table));
                            case VARCHAR, TEXT ->
                                    statement.setString(parameter, (String) FieldUtils.readField(fields[i], table));
                            case TIMESTAMP, TIMESTAMPZ -> {
                                // An @AutoTimestamp field is refreshed to the current instant on
                                // every update, not only on insert.
                                if (fields[i].isAnnotationPresent(AutoTimestamp.class)) {
                                    statement.setTimestamp(parameter, Timestamp.from(Instant.now()));
                                } else {
                                    statement.setTimestamp(parameter, Timestamp.from(((java.util.Date) FieldUtils.readField(fields[i], table)).toInstant()));
                                }
                            }
                            case DATE ->
                                    statement.setDate(parameter, java.sql.Date.valueOf(((java.util.Date) FieldUtils.readField(fields[i], table)).toInstant().atZone(ZoneOffset.UTC).toLocalDate()));
                            case TIME ->
                                    statement.setTime(parameter, Time.valueOf(((java.util.Date) FieldUtils.readField(fields[i], table)).toInstant().atZone(ZoneOffset.UTC).toLocalTime()));
                            case BOOLEAN ->
                                    statement.setBoolean(parameter, (boolean) FieldUtils.readField(fields[i], table));
                            case UUID -> statement.setObject(parameter, FieldUtils.readField(fields[i], table));
                        }
                    }
                }
            }

            boolean result = statement.execute();
            con.commit();
            statement.close();
            if (!result) {
                LOGGER.info("Updated {}", tableName);
            }
            // Same rule as insert: true means the statement gave an update count and the
            // transaction was committed; it does not report how many rows matched.
            return !result;
        } catch (Exception e) {
            // Failing to update isn't technically an exception
            LOGGER.error("Failed to update {}", tableName, e);
            return false;
        }
    }

    /**
     * Delete a Database Table Entry
     *
     * @param table Object to delete from the database
     * @return boolean indicating if the Object was deleted or not
     */
    public boolean delete(@NotNull Object table) {
        Field[] fields = table.getClass().getDeclaredFields();
        String tableName = table.getClass().getAnnotation(SQLTable.class).value();
        final StringBuilder sql = new StringBuilder("DELETE FROM " + tableName + " WHERE ");
        // Holds the execute result so the success value can be returned after the try closes the
        // connection.
        boolean res = false;

        try (Connection connection = connectionManager.createConnection()) {
            connection.setAutoCommit(false);
            Statement statement = connection.createStatement();

            for (Field field : fields) {
                if (field.isAnnotationPresent(SQLColumn.class)) {
                    SQLColumn column = field.getAnnotation(SQLColumn.class);
                    if (column.value() == SQLColumn.Type.PRIMARY) {
                        field.setAccessible(true);

                        // The key value is appended through toString() as unquoted text. For
                        // example, id 7 gives "DELETE FROM users WHERE id = 7".
                        sql.append(field.getName().toLowerCase()).append(" = ").append(FieldUtils.readField(field, table).toString());
                    }
                }
            }

            // If no field is marked PRIMARY, the SQL ends in "WHERE " and the database rejects it;
            // the catch turns that into false.
            res = statement.execute(sql.toString());
            if (!res) {
                LOGGER.info("Deleted {} from database", tableName);
            }
            connection.commit();
            statement.close();
        } catch (Exception ex) {
            // Failing to delete isn't technically an exception
            LOGGER.error("Failed to delete table {}", tableName, ex);
            return false;
        }
        // Reached only after commit; a DELETE returns an update count, so res is false and the
        // method returns true.
        return !res;
    }

    /**
     * Check if an item exists in the database, and if not, insert it.
     *
     * @param table  The object to insert
     * @param filter The filter to check for an existing database entry
     * @param <T>    The type of item being inserted
     * @return boolean indicating if the item was added or not
     */
    public <T> boolean insertUnique(@NotNull T table, String filter) {
        // The filter is raw SQL, as in fetchAll. Since fetchAll also returns an empty list when
        // the lookup itself fails, a failed check still leads to an insert attempt.
        List<T> results = fetchAll((Class<T>) table.getClass(), filter);
        if (results.isEmpty()) {
            return insert(table);
        }

        // A matching row already exists, so nothing is inserted.
        return false;
    }
}
