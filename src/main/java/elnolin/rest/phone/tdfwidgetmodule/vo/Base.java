/*
 * Abstract observable, serializable and cloneable record that holds fields common to stored rows:
 * id, creation time, validity flag, version number, operation time and operator id. Each field has
 * a typed getter and setter. get and set give access by camelCase property name to the raw boxed
 * values, and getString and setString convert numbers through ValueConverter. Subclasses extend
 * these name-keyed methods by checking their own names first and passing any other name up to
 * super. Copying runs through the abstract cloneBind, which a concrete subclass implements by
 * building a new instance and handing it to the doClone chain. equals, hashCode and toString are
 * delegated to utility classes.
 */
package elnolin.rest.phone.tdfwidgetmodule.vo;

import androidx.databinding.BaseObservable;

import common.EqualityUtil;
import common.HashCodeUtil;
import common.ToStringUtil;
import convert.ValueConverter;

import java.io.Serializable;

public abstract class Base extends BaseObservable implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    /**
     * Upper-case keys, unlike the camelCase property names that get, set, getString and setString
     * accept.
     */
    public static final String CREATETIME = "CREATETIME";
    public static final String ID = "ID";
    public static final String ISVALID = "ISVALID";
    public static final String LASTVER = "LASTVER";
    public static final String OPTIME = "OPTIME";
    public static final String OPUSERID = "OPUSERID";
    /**
     * Short values 1 and 0 used for flag fields such as isValid.
     */
    public static final Short TRUE = (short) 1;
    public static final Short FALSE = (short) 0;
    /**
     * 主键<br />
     */
    private String id;
    /**
     * 创建时间戳<br />
     */
    private java.lang.Long createTime;
    /**
     * 数据有效性<br />
     */
    private java.lang.Short isValid;
    /**
     * 数据版本号<br />
     */
    private java.lang.Integer lastVer;
    /**
     * 操作时间<br />
     */
    private java.lang.Long opTime;
    /**
     * 操作者ID<br />
     */
    private java.lang.String opUserId;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow field-for-field copy; the String, Long, Short and Integer
        // values it shares are immutable.
        return super.clone();
    }

    /**
     * Concrete subclasses create a fresh instance and fill it through doClone.
     */
    public abstract Object cloneBind();

    /**
     * Copies only the fields declared here; each subclass overloads this for its own type and
     * calls super first so the whole chain is copied.
     */
    protected void doClone(Base base) {
        base.id = this.id;
        base.createTime = this.createTime;
        base.isValid = this.isValid;
        base.lastVer = this.lastVer;
        base.opTime = this.opTime;
        base.opUserId = this.opUserId;
    }

    /**
     * A null id is left as null; only non-null values are trimmed.
     */
    public void doTrimBind() {
        if (id != null)
            id = id.trim();
    }

    @Override
    public boolean equals(Object that) {
        // hashCode below goes through HashCodeUtil, so the two must be changed together to keep
        // equal objects with equal hashes.
        return EqualityUtil.isEqual(this, that);
    }

    /**
     * An unknown name returns null, the same result as a known field whose value is null, so
     * callers cannot tell them apart.
     */
    public Object get(String propertyName) {
        if ("id".equals(propertyName)) {
            return id;
        } else if ("createTime".equals(propertyName)) {
            return createTime;
        } else if ("isValid".equals(propertyName)) {
            return isValid;
        } else if ("lastVer".equals(propertyName)) {
            return lastVer;
        } else if ("opTime".equals(propertyName)) {
            return opTime;
        } else {
            return null;
        }
    }

    public java.lang.Long getCreateTime() {
        return createTime;
    }

    /**
     * @return id attribute
     */
    public java.lang.String getId() {
        return id;
    }

    public java.lang.Short getIsValid() {
        return isValid;
    }

    public java.lang.Integer getLastVer() {
        return lastVer;
    }

    public java.lang.Long getOpTime() {
        return opTime;
    }

    public java.lang.String getOpUserId() {
        return opUserId;
    }

    /**
     * id is returned unchanged; the numeric fields go through ValueConverter, so for example a
     * lastVer of 7 comes back in text form.
     */
    public String getString(String propertyName) {
        if ("id".equals(propertyName)) {
            return id;
        } else if ("createTime".equals(propertyName)) {
            return ValueConverter.longToString(createTime);
        } else if ("isValid".equals(propertyName)) {
            return ValueConverter.shortToString(isValid);
        } else if ("lastVer".equals(propertyName)) {
            return ValueConverter.intToString(lastVer);
        } else if ("opTime".equals(propertyName)) {
            return ValueConverter.longToString(opTime);
        } else {
            return null;
        }
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.hashCodeOf(this);
    }

    /**
     * Unboxes lastVer, so a null version throws NullPointerException; a version of 3 becomes 4,
     * and Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    public void increaseVersion() {
        this.lastVer = this.lastVer + 1;
    }

    /**
     * The value is cast to the field's type, so a wrong boxed type such as an Integer for
     * createTime throws ClassCastException; null clears the field, and an unknown name is ignored.
     */
    public void set(String propertyName, Object value) {
        if ("id".equals(propertyName)) {
            this.id = (String) value;
        } else if ("createTime".equals(propertyName)) {
            this.createTime = (Long) value;
        } else if ("isValid".equals(propertyName)) {
            this.isValid = (Short) value;
        } else if ("lastVer".equals(propertyName)) {
            this.lastVer = (Integer) value;
        } else if ("opTime".equals(propertyName)) {
            this.opTime = (Long) value;
        }
    }

    public void setCreateTime(java.lang.Long value) {
        this.createTime = value;
    }

    public void setId(java.lang.String value) {
        this.id = value;
    }

    public void setIsValid(java.lang.Short value) {
        this.isValid = value;
    }

    public void setLastVer(java.lang.Integer value) {
        this.lastVer = value;
    }

    public void setOpTime(java.lang.Long value) {
        this.opTime = value;
    }

    public void setOpUserId(java.lang.String value) {
        this.opUserId = value;
    }

    /**
     * Text is parsed with the ValueConverter method matching the field's type; as in set, an
     * unknown name changes nothing.
     */
    public void setString(String propertyName, String value) {
        if ("id".equals(propertyName)) {
            this.id = value;
        } else if ("createTime".equals(propertyName)) {
            this.createTime = ValueConverter.parseLong(value);
        } else if ("isValid".equals(propertyName)) {
            this.isValid = ValueConverter.parseShort(value);
        } else if ("lastVer".equals(propertyName)) {
            this.lastVer = ValueConverter.parseInteger(value);
        } else if ("opTime".equals(propertyName)) {
            this.opTime = ValueConverter.parseLong(value);
        }
    }

    @Override
    public String toString() {
        return ToStringUtil.describe(this);
    }
}
