/*
 * Keeps pushed messages in one ORMLite table of PushItem in child_star.db, version 1, behind a
 * single instance tied to the application context. Writes add items or mark them read. Reads count
 * unread items or page through them newest first. Each can be limited to one msgType or, with -1,
 * cover all types. Every SQLException is rethrown as IllegalStateException, so callers handle no
 * checked errors.
 */
package com.aldatra.child_star.conf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.aldatra.child_star.item.PushItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * The pushed messages kept on the device. A msgType of -1 stands for every type.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final int PAGE_SIZE = 20;
    private static DBHelper instance;
    private final Context context;
    /**
     * Created once in the constructor; if that fails, the helper cannot be built at all.
     */
    private final Dao<PushItem, Integer> dao;

    private DBHelper(Context context) {
        super(context, "child_star.db", null, 1);
        this.context = context;
        try {
            dao = getDao(PushItem.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized DBHelper getInstance(Context context) {
        // Keyed to the application context, so all activities share one instance; a different
        // application context builds a new one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when the database file is first created.
            TableUtils.createTable(connectionSource, PushItem.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public void addPush(PushItem item) {
        try {
            dao.create(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setRead(int msgType) {
        try {
            UpdateBuilder<PushItem, Integer> update = dao.updateBuilder();
            update.updateColumnValue("isRead", new SelectArg(true));
            // Only unread rows are touched, narrowed to one type unless msgType is -1. For
            // example, setRead(2) marks every unread type-2 message read, and setRead(-1) marks
            // every unread message read.
            ofType(update.where().eq("isRead", new SelectArg(false)), msgType);
            update.update();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setRead(PushItem item) {
        // The object is changed first, so the caller's copy shows read even if the update then
        // fails; dao.update finds the row by its id.
        item.isRead = true;
        try {
            dao.update(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getUnreadCount(int msgType) {
        try {
            QueryBuilder<PushItem, Integer> query = dao.queryBuilder();
            ofType(query.where().eq("isRead", new SelectArg(false)), msgType);
            return (int) query.countOf();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page of a type, newest first. */
    public List<PushItem> getByPage(int page, int msgType) {
        try {
            QueryBuilder<PushItem, Integer> query = dao.queryBuilder().orderBy("id", false)
                    .offset((long) page * PAGE_SIZE).limit((long) PAGE_SIZE);
            if (msgType != -1) {
                query.where().eq("msgType", new SelectArg(msgType));
            }
            return query.query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the type test with and(), so it needs a where that already holds a condition, as both
     * callers give it.
     */
    private static void ofType(Where<PushItem, Integer> where, int msgType) throws SQLException {
        if (msgType != -1) {
            where.and().eq("msgType", new SelectArg(msgType));
        }
    }
}
