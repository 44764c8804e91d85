/*
 * Maps one entity field to a database column whose value is taken from the column of the same name
 * on another entity. Writing reduces the field's object, list or DbValue to that column's value,
 * and first saves related objects that have no value yet when a database holder is present.
 * Reading converts the cursor value with a converter picked from the matched column's field type
 * and wraps it in DbValue to rebuild the field. Errors are logged rather than thrown.
 */
package unnamed;

import android.database.Cursor;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class DbFieldColumn extends ColumnBase {

    public final String columnName;
    public final ColumnDbTypeConverter columnConverter;

    public DbFieldColumn(Class<?> entityType, Field field) {
        super(entityType, field);
        this.columnName = ColumnUtils.getFieldColumnName(field);
        // The converter comes from the type of the column found under the same name in the owner
        // class, not from this field's own type.
        Field columnField = ColumnFinder.find(getEntityClass(), columnName).field;
        Class<?> fieldType = columnField.getType();
        this.columnConverter = ColumnConverterFactory.getConverter(fieldType);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return this.columnConverter.getColumnDbType();
    }

    @Override
    public Object getColumnValue(Object entity) {
        Object fieldValue = getRawValue(entity);
        Object result = null;
        // A null field value yields null without any lookup.
        if (fieldValue != null) {
            // convert field's value to unique field's value
            Class<?> fieldClazz = field.getType();
            if (fieldClazz.equals(DbValue.class)) {
                // field databases type
                result = ((DbValue) fieldValue).getValue();
            } else if (fieldClazz.equals(List.class)) {
                // field list type
                try {
                    List<?> listFieldValue = (List<?>) fieldValue;
                    // An empty list yields null; otherwise the first element alone supplies the
                    // column value.
                    if (listFieldValue.size() > 0) {
                        ColumnBase column = ColumnFinder.find(ColumnUtils.getOwnerClass(DbFieldColumn.this), columnName);
                        result = column.getColumnValue(listFieldValue.get(0));
                        DbHolder holder = getHolder();
                        if (holder != null) {
                            if (column instanceof RelationColumn) {
                                // Every list item whose related column value is still null is
                                // saved, so that saving can assign one before the first element's
                                // value is read again below.
                                for (Object beanItem : listFieldValue) {
                                    if (column.getColumnValue(beanItem) == null) {
                                        holder.db.save(beanItem);
                                    }
                                }
                            }
                        }
                        // Read again because the save above may have filled in the first element's
                        // value.
                        result = column.getColumnValue(listFieldValue.get(0));
                    }
                } catch (Throwable e) {
                    DebugLogger.error(e.getMessage(), e);
                }
            } else {
                try {
                    ColumnBase column = ColumnFinder.find(fieldClazz, columnName);
                    result = column.getColumnValue(fieldValue);
                    DbHolder holder = getHolder();
                    if (holder != null) {
                        // A single related object is saved only when its column value is null, and
                        // its value is then read again.
                        if (result == null && column instanceof RelationColumn) {
                            holder.db.save(fieldValue);
                        }
                    }
                    result = column.getColumnValue(fieldValue);
                } catch (Throwable e) {
                    DebugLogger.error(e.getMessage(), e);
                }
            }
        }

        return result;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public void setFieldValue(final Object entity, final Cursor cursor, final int columnIndex) {
        Object fieldValue = columnConverter.getFieldValue(cursor, columnIndex);
        // A null database value leaves the entity's field untouched instead of setting it to null.
        if (fieldValue == null) {
            return;
        }
        Class<?> fieldClazz = field.getType();

        Object value = null;
        if (fieldClazz.equals(DbValue.class)) {
            value = new DbValue(DbFieldColumn.this, fieldValue);
        } else if (fieldClazz.equals(List.class)) {
            try {
                DbValue dbValue = new DbValue(DbFieldColumn.this, fieldValue);
                value = dbValue.getList();
            } catch (DbException ex) {
                DebugLogger.error(ex.getMessage(), ex);
            }
        } else {
            try {
                DbValue dbValue = new DbValue(DbFieldColumn.this, fieldValue);
                value = dbValue.getObject();
            } catch (DbException ex) {
                DebugLogger.error(ex.getMessage(), ex);
            }
        }

        // A setter method, when present, takes priority over setting the field directly by
        // reflection.
        if (method != null) {
            try {
                method.invoke(entity, value);
            } catch (Throwable e) {
                DebugLogger.error(e.getMessage(), e);
            }
        } else {
            try {
                field.setAccessible(true);
                field.set(entity, value);
            } catch (Throwable e) {
                DebugLogger.error(e.getMessage(), e);
            }
        }
    }


    public Class<?> getEntityClass() {
        return ColumnUtils.getOwnerClass(this);
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

}
