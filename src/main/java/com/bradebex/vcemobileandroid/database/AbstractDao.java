/*
 * Wraps an ORMLite DAO with Long ids for one record class and turns its checked exceptions into
 * RuntimeException, so callers need no try blocks. The constructor calls getTableClass while the
 * superclass is still being built, so an override must not read subclass fields, which are not yet
 * assigned then. batchCreate runs its inserts through callBatchTasks.
 */
package com.bradebex.vcemobileandroid.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public abstract class AbstractDao<T> {
    private final Dao<T, Long> dao;

    public AbstractDao(final ConnectionSource connectionSource) {
        try {
            this.dao = DaoManager.createDao(connectionSource, getTableClass());
        } catch (final SQLException e) {
            throw new RuntimeException("Cannot create DAO object.", e);
        }
    }

    public Dao.CreateOrUpdateStatus createOrUpdate(final T record) {
        try {
            return getDao().createOrUpdate(record);
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Runs one create per record inside a single ORMLite batch. If any create fails,
     * callBatchTasks rethrows the failure as a RuntimeException.
     */
    public void batchCreate(final Iterable<T> records) {
        callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (final T record : records) {
                    dao.create(record);
                }
                return null;
            }
        });
    }

    /**
     * Catches Exception rather than only SQLException, because Callable.call may throw any checked
     * exception.
     */
    public void callBatchTasks(final Callable<Void> callable) {
        try {
            this.dao.callBatchTasks(callable);
        } catch (final Exception e) {
            throw new RuntimeException("Error occured while batch tasks execute.", e);
        }
    }

    public Dao<T, Long> getDao() {
        return this.dao;
    }

    protected abstract Class<T> getTableClass();
}
