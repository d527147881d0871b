// Replaces the unavailable org.flashday database library: stores beans over SQLiteOpenHelper,
// one table a class (its simple name), one column a non-static field.
package org.flashday.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DBHelper extends SQLiteOpenHelper {

	private final Set<Class<?>> mTables = new HashSet<Class<?>>();
	private SQLiteDatabase mDb;

	public DBHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized SQLiteDatabase openDBHelper() {
		if (null == mDb || !mDb.isOpen()) {
			mDb = getWritableDatabase();
		}
		return mDb;
	}

	public long insert(Object bean) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field f : fields(bean.getClass())) {
			Object v = f.get(bean);
			values.put(f.getName(), null == v ? null : v.toString());
		}
		return table(bean.getClass()).insert(bean.getClass().getSimpleName(), null, values);
	}

	public Cursor queryList(Class<?> clazz, String where, String[] args) {
		return table(clazz).query(clazz.getSimpleName(), null, where, args, null, null, null);
	}

	public int delete(Class<?> clazz, String where) {
		return table(clazz).delete(clazz.getSimpleName(), where, null);
	}

	public static <T> T cursor2Bean(Cursor cursor, Class<T> clazz) throws Exception {
		T bean = clazz.getDeclaredConstructor().newInstance();
		for (Field f : fields(clazz)) {
			int i = cursor.getColumnIndex(f.getName());
			if (i < 0 || cursor.isNull(i)) continue;
			if (f.getType() == int.class) f.setInt(bean, cursor.getInt(i));
			else if (f.getType() == long.class) f.setLong(bean, cursor.getLong(i));
			else f.set(bean, cursor.getString(i));
		}
		return bean;
	}

	/** The bean's table, made on first use: String fields are TEXT, numbers INTEGER. */
	private SQLiteDatabase table(Class<?> clazz) {
		SQLiteDatabase db = openDBHelper();
		if (mTables.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (");
			for (Field f : fields(clazz)) {
				sql.append(f.getName()).append(f.getType() == String.class ? " TEXT," : " INTEGER,");
			}
			sql.setCharAt(sql.length() - 1, ')');
			db.execSQL(sql.toString());
		}
		return db;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}
}
