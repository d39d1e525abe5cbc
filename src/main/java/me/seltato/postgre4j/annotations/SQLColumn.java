package me.seltato.postgre4j.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * General SQLColumn annotation for all mapped Values
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLColumn {

    /**
     * Define the size limit on a varchar type
     */
    int maxSize() default -1;

    /**
     * Set the SQL Data Type for the field
     */
    Type value();

    /**
     * Constants for Data types supported in PSQL
     */
    enum Type {
        /**
         * PRIMARY is picked through value() like any data type, so one SQLColumn cannot name both
         * PRIMARY and another type.
         */
        PRIMARY,
        SMALLINT,
        INT,
        BIGINT,
        DOUBLE,
        FLOAT,
        /**
         * The three serial types are PostgreSQL auto-incrementing integers.
         */
        SMALLSERIAL,
        SERIAL,
        BIGSERIAL,
        VARCHAR,
        TEXT,
        TIMESTAMP,
        TIMESTAMPZ,
        DATE,
        TIME,
        BOOLEAN,
        UUID
    }
}
