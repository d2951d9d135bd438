/*
 * Concrete user record that adds role data, text forms of the three "apply to all" flags, a code,
 * an entity password and department data to BaseUser. cloneBind makes a new User and fills it
 * through the doClone chain from User down to Base. The name-keyed accessors handle some of the
 * new fields here and pass other names up the chain. getPassword is overridden to return pwd
 * rather than the password field.
 */
package elnolin.rest.phone.tdfwidgetmodule.vo;

public class User extends BaseUser {
    private static final long serialVersionUID = 1L;

    public static final String CUSTOMER_ID = "0";
    public static final String EMPTY_USER_ID = "<EMPTY_USER>";


    public static Short NO_ADMIN = 0;
    private String code;

    /**
     * roleName, roleMemo and roleId are public, so they can be changed directly as well as through
     * their setters.
     */
    public String roleName;

    public String roleMemo;

    public String roleId;

    /**
     * 对分店是否适用全部<br />
     * String[1]<br />
     */
    private String isAllShopStr;
    /**
     * 对菜谱是否适用全部<br />
     * String[1]<br />
     */
    private String isAllPlateStr;
    /**
     * 对分支是否适用全部<br />
     * String[1]<br />
     */
    private String isAllBranchStr;

    private String entityPwd;

    /**
     * 部门<br />
     * String<br />
     */
    private String departmentName;

    /**
     * 部门ID<br />
     */
    private String departmentId;

    @Override
    public Object cloneBind() {
        // The new User starts with isCardSeller set to FALSE by the BaseUser constructor; doClone
        // then overwrites it with this object's value.
        User that = new User();
        // Because that has the static type User, the User overload of doClone is chosen, and it
        // chains through BaseUser, BaseDiff and Base.
        doClone(that);
        return that;
    }

    /**
     * Parent fields first, then role data, the text flags, code, entityPwd and the department.
     */
    protected void doClone(User user) {
        super.doClone(user);
        user.roleId = this.roleId;
        user.roleName = this.roleName;
        user.roleMemo = this.roleMemo;
        user.isAllShopStr = this.isAllShopStr;
        user.isAllPlateStr = this.isAllPlateStr;
        user.isAllBranchStr = this.isAllBranchStr;
        user.code = this.code;
        user.entityPwd = this.entityPwd;
        user.departmentId = this.departmentId;
        user.departmentName = this.departmentName;
    }

    @Override
    public void doTrimBind() {
        super.doTrimBind();
        // roleName is the only field declared here that gets trimmed; the parent levels trim their
        // own strings first.
        if (roleName != null)
            roleName = roleName.trim();
    }

    /**
     * Only roleName, code and entityPwd are matched here. Names such as "roleId" or "departmentId"
     * reach Base and return null.
     */
    @Override
    public Object get(String propertyName) {
        if ("roleName".equals(propertyName)) {
            return roleName;
        } else if ("code".equals(propertyName)) {
            return code;
        } else if ("entityPwd".equals(propertyName)) {
            return entityPwd;
        } else
            return super.get(propertyName);
    }

    public String getCode() {
        return code;
    }

    public String getDepartmentId()
    {
        return departmentId;
    }
    public String getDepartmentName()
    {
        return departmentName;
    }

    public String getEntityPwd() {
        return entityPwd;
    }

    /**
     * @return isAllBranch字符型
     */
    public String getIsAllBranchStr() {
        return isAllBranchStr;
    }

    /**
     * @return isAllPlate字符型
     */
    public String getIsAllPlateStr() {
        return isAllPlateStr;
    }

    public String getIsAllShopStr() {
        return isAllShopStr;
    }



    /**
     * get("password") and getString("password") still return BaseUser's password field, while this
     * method returns pwd.
     */
    @Override
    public String getPassword() {
        return this.getPwd();
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleMemo() {
        return roleMemo;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Also exposes the three text flags, unlike get, which passes those names up the chain and
     * gets null back.
     */
    @Override
    public String getString(String propertyName) {
        if ("roleName".equals(propertyName)) {
            return roleName;
        } else if ("isAllShopStr".equals(propertyName)) {
            return isAllShopStr;
        } else if ("isAllPlateStr".equals(propertyName)) {
            return isAllPlateStr;
        } else if ("isAllBranchStr".equals(propertyName)) {
            return isAllBranchStr;
        } else if ("code".equals(propertyName)) {
            return code;
        } else if ("entityPwd".equals(propertyName)) {
            return entityPwd;
        } else {
            return super.getString(propertyName);
        }
    }

    @Override
    public void set(String propertyName, Object value) {
        if ("roleName".equals(propertyName)) {
            this.roleName = (String) value;
        } else if ("code".equals(propertyName)) {
            this.code = (String) value;
        } else if ("entityPwd".equals(propertyName)) {
            this.entityPwd = (String) value;
        } else {
            super.set(propertyName, value);
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepartmentId(String departmentId)
    {
        this.departmentId = departmentId;
    }
    public void setDepartmentName(String departmentName)
    {
        this.departmentName = departmentName;
    }

    public void setEntityPwd(String entityPwd) {
        this.entityPwd = entityPwd;
    }

    public void setIsAllBranchStr(String isAllBranchStr) {
        this.isAllBranchStr = isAllBranchStr;
    }

    public void setIsAllPlateStr(String isAllPlateStr) {
        this.isAllPlateStr = isAllPlateStr;
    }

    public void setIsAllShopStr(String isAllShopStr) {
        this.isAllShopStr = isAllShopStr;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleMemo(String roleMemo) {
        this.roleMemo = roleMemo;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Matches the same six names as getString; department and role id or memo are set only through
     * their own setters.
     */
    @Override
    public void setString(String propertyName, String value) {
        if ("roleName".equals(propertyName)) {
            this.roleName = value;
        } else if ("isAllShopStr".equals(propertyName)) {
            this.isAllShopStr = value;
        } else if ("isAllPlateStr".equals(propertyName)) {
            this.isAllPlateStr = value;
        } else if ("isAllBranchStr".equals(propertyName)) {
            this.isAllBranchStr = value;
        } else if ("code".equals(propertyName)) {
            this.code = value;
        } else if ("entityPwd".equals(propertyName)) {
            this.entityPwd = value;
        } else {
            super.setString(propertyName, value);
        }
    }
}
