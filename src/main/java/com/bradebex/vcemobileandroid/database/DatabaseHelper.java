/*
 * Opens the SQLite database through ORMLite and creates the four record tables when the file is
 * new. It also hands out one lazily built DAO per record type, and every DAO shares this helper's
 * connection source. Callers get the helper first and then its DAOs, and those DAOs work only
 * while the helper stays open. onUpgrade refuses schema upgrades, so if DATABASE_VERSION is raised
 * without changing onUpgrade, opening an existing database throws.
 */
package com.bradebex.vcemobileandroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bradebex.vcemobileandroid.database.dao.ExamDao;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.dao.SessionQuestionDao;
import com.bradebex.vcemobileandroid.database.dao.SessionQuestionOffsetDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionOffsetRecord;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * The SQLite open helper compares this number with the version stored in an existing file, and
     * a higher value here calls onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "vcemobile.db";

    private ExamDao examDao;
    private SessionDao sessionDao;
    private SessionQuestionOffsetDao sessionQuestionOffsetDao;
    private SessionQuestionDao sessionQuestionDao;

    public DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called only when the database file does not exist yet. The tables are created one by one,
     * and the first failure aborts with a RuntimeException.
     */
    @Override
    public void onCreate(final SQLiteDatabase sqliteDatabase, final ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ExamRecord.class);
            TableUtils.createTable(connectionSource, SessionRecord.class);
            TableUtils.createTable(connectionSource, SessionQuestionOffsetRecord.class);
            TableUtils.createTable(connectionSource, SessionQuestionRecord.class);
        } catch (final SQLException e) {
            throw new RuntimeException("Failed to create database structure.", e);
        }
    }

    /**
     * Any version change throws, so the database cannot be opened until this method handles the
     * change.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase sqliteDatabase, final ConnectionSource connectionSource,
                          final int oldVersion, final int newVersion) {
        throw new UnsupportedOperationException("Database structure upgrade not allowed.");
    }

    /**
     * Builds the DAO on the first call and stores it in the field, and later calls return the same
     * instance.
     */
    public ExamDao getExamDao() {
        if (this.examDao == null) {
            this.examDao = new ExamDao(getConnectionSource());
        }
        return this.examDao;
    }

    /**
     * Same lazy caching as getExamDao, for the sessions table.
     */
    public SessionDao getSessionDao() {
        if (this.sessionDao == null) {
            this.sessionDao = new SessionDao(getConnectionSource());
        }
        return this.sessionDao;
    }


    /**
     * Same lazy caching, for the session offset rows that SessionDao.createSessionRecord fills.
     */
    public SessionQuestionOffsetDao getSessionQuestionOffsetDao() {
        if (this.sessionQuestionOffsetDao == null) {
            this.sessionQuestionOffsetDao = new SessionQuestionOffsetDao(getConnectionSource());
        }
        return this.sessionQuestionOffsetDao;
    }

    /**
     * Same lazy caching, for the per-question answer rows.
     */
    public SessionQuestionDao getSessionQuestionDao() {
        if (this.sessionQuestionDao == null) {
            this.sessionQuestionDao = new SessionQuestionDao(getConnectionSource());
        }
        return this.sessionQuestionDao;
    }
}
