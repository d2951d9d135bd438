/*
 * Adds an entity id to Base. Each name-keyed accessor checks "entityId" before passing to Base,
 * and doClone and doTrimBind run the Base step before handling the extra field.
 */
package elnolin.rest.phone.tdfwidgetmodule.vo;

public abstract class BaseDiff extends Base {
    private static final long serialVersionUID = 1L;
    public static final String ENTITYID = "ENTITYID";
    /**
     * 实体ID<br />
     */
    private java.lang.String entityId;

    @Override
    public abstract Object cloneBind();

    /**
     * Base fields are copied first, then entityId, so one call fills the target's whole chain.
     */
    protected void doClone(BaseDiff baseDiff) {
        super.doClone(baseDiff);
        baseDiff.entityId = this.entityId;
    }

    @Override
    public void doTrimBind() {
        // Trims id through Base before trimming entityId; a null entityId stays null.
        super.doTrimBind();
        if (entityId != null)
            entityId = entityId.trim();
    }

    @Override
    public Object get(String propertyName) {
        // Any name other than "entityId" falls through to Base, which returns null for names it
        // does not know.
        if ("entityId".equals(propertyName)) {
            return entityId;
        } else
            return super.get(propertyName);
    }

    /**
     * @return entityId attribute
     */
    public java.lang.String getEntityId() {
        return entityId;
    }

    @Override
    public String getString(String propertyName) {
        if ("entityId".equals(propertyName)) {
            return entityId;
        } else {
            return super.getString(propertyName);
        }
    }

    @Override
    public void set(String propertyName, Object value) {
        if ("entityId".equals(propertyName)) {
            this.entityId = (String) value;
        } else {
            super.set(propertyName, value);
        }
    }

    public void setEntityId(java.lang.String value) {
        this.entityId = value;
    }

    @Override
    public void setString(String propertyName, String value) {
        if ("entityId".equals(propertyName)) {
            this.entityId = value;
        } else {
            super.setString(propertyName, value);
        }
    }
}
