/*
 * Abstract user account record on top of BaseDiff, adding login name, two password fields, key,
 * fingerprint, personal details and several Short flags. As in the parent classes, get, set,
 * getString and setString first match this level's camelCase names and pass any other name to
 * BaseDiff and then Base. doClone copies this level after the parent levels. doTrimBind trims the
 * string fields and leaves the flags alone. The constructor gives isCardSeller a starting value,
 * and the other flags start as null.
 */
package elnolin.rest.phone.tdfwidgetmodule.vo;

import convert.ValueConverter;

public abstract class BaseUser extends BaseDiff {
    private static final long serialVersionUID = 1L;
    /**
     * Upper-case table name kept beside the column-style keys below.
     */
    public static final String TABLE_NAME = "USERINFO";

    /**
     * Column-style keys in upper case; the name-keyed accessors take camelCase names such as
     * "employeeId" instead. isAllBranch has no key here.
     */
    public static final String EMPLOYEEID ="EMPLOYEEID";
    public static final String USERNAME ="USERNAME";
    public static final String ISSUPPER ="ISSUPPER";
    public static final String PWD ="PWD";
    public static final String UKEY ="UKEY";
    public static final String ISALLSHOP ="ISALLSHOP";
    public static final String ISALLPLATE ="ISALLPLATE";
    public static final String ISCARDSELLER="ISCARDSELLER";
    public static final String FINGERPRINT="FINGERPRINT";
    public static final String NAME ="NAME";
    public static final String CARDNO ="CARDNO";
    public static final String QUESTION="QUESTION";
    public static final String PASSWORD ="PASSWORD";
    public static final String EMAIL ="EMAIL";

    /**
     * 员工ID<br />
     */
    private java.lang.String employeeId;
    /**
     * 用户登录名<br />
     */
    private java.lang.String username;
    /**
     * 是否超级用户<br/>
     */
    private java.lang.Short isSupper;
    /**
     * 用户密码<br />
     */
    private java.lang.String pwd;
    /**
     * 密钥<br />
     */
    private java.lang.String ukey;
    /**
     * 对分店是否适用全部<br />
     */
    private java.lang.Short isAllShop;
    /**
     * 对菜谱是否适用全部<br />
     */
    private java.lang.Short isAllPlate;
    /**
     * 对分支是否适用全部<br />
     */
    private java.lang.Short isAllBranch;
    /**
     * 是否刷卡授权员<br />
     */
    private java.lang.Short isCardSeller;

    /**
     * 指纹<br />
     */
    private java.lang.String fingerPrint;
    /**
     * 员工姓名<br />
     */
    private java.lang.String name;
    /**
     * 员工卡号<br />
     */
    private java.lang.String cardNo;
    /**
     * 问题<br />
     */
    private java.lang.String question;
    /**
     * 密码<br />
     */
    private java.lang.String password;

    /**
     * email<br />
     */
    private java.lang.String email;

    /**
     * Only isCardSeller gets a default, FALSE (0); isSupper, isAllShop, isAllPlate and isAllBranch
     * stay null until set. The constructors of subclasses such as User run this first.
     */
    public BaseUser() {
        this.isCardSeller = FALSE;
    }

    @Override
    public abstract Object cloneBind();

    /**
     * super.doClone copies the Base and BaseDiff fields first. Then each of the fifteen fields
     * declared here is copied, including both pwd and password.
     */
    protected void doClone(BaseUser baseUser) {
        super.doClone(baseUser);
        baseUser.employeeId = this.employeeId;
        baseUser.username = this.username;
        baseUser.isSupper = this.isSupper;
        baseUser.pwd = this.pwd;
        baseUser.ukey = this.ukey;
        baseUser.isAllShop = this.isAllShop;
        baseUser.isAllPlate = this.isAllPlate;
        baseUser.isAllBranch = this.isAllBranch;
        baseUser.isCardSeller = this.isCardSeller;
        baseUser.fingerPrint = this.fingerPrint;
        baseUser.name = this.name;
        baseUser.cardNo = this.cardNo;
        baseUser.question = this.question;
        baseUser.password = this.password;
        baseUser.email = this.email;
    }

    @Override
    public void doTrimBind() {
        // super trims id and entityId first. Only the String fields here are trimmed; the Short
        // flags have nothing to trim, and null strings are left as null.
        super.doTrimBind();
        if (employeeId != null)
            employeeId = employeeId.trim();
        if (username != null)
            username = username.trim();
        if (pwd != null)
            pwd = pwd.trim();
        if (ukey != null)
            ukey = ukey.trim();
        if (fingerPrint != null)
            fingerPrint = fingerPrint.trim();
        if (name != null)
            name = name.trim();
        if (cardNo != null)
            cardNo = cardNo.trim();
        if (question != null)
            question = question.trim();
        if (password != null)
            password = password.trim();
        if (email != null)
            email = email.trim();
    }

    /**
     * The names are all different, so the order of the checks does not change the result. An
     * unmatched name goes to BaseDiff and then Base, and ends as null if no level knows it.
     */
    @Override
    public Object get(String propertyName) {
        if ("employeeId".equals(propertyName)) {
            return employeeId;
        } else if ("username".equals(propertyName)) {
            return username;
        } else if ("isSupper".equals(propertyName)) {
            return isSupper;
        } else if ("pwd".equals(propertyName)) {
            return pwd;
        } else if ("isAllPlate".equals(propertyName)) {
            return isAllPlate;
        } else if ("isAllBranch".equals(propertyName)) {
            return isAllBranch;
        } else if ("isCardSeller".equals(propertyName)) {
            return isCardSeller;
        } else if ("ukey".equals(propertyName)) {
            return ukey;
        } else if ("isAllShop".equals(propertyName)) {
            return isAllShop;
        } else if ("fingerPrint".equals(propertyName)) {
            return fingerPrint;
        } else if ("name".equals(propertyName)) {
            return name;
        } else if ("cardNo".equals(propertyName)) {
            return cardNo;
        } else if ("question".equals(propertyName)) {
            return question;
        } else if ("password".equals(propertyName)) {
            return password;
        } else if ("email".equals(propertyName)) {
            return email;
        } else
            return super.get(propertyName);
    }

    public java.lang.String getCardNo() {
        return cardNo;
    }

    public java.lang.String getEmail() {
        return email;
    }

    /**
     * @return employeeId attribute
     */
    public java.lang.String getEmployeeId() {
        return employeeId;
    }

    public java.lang.String getFingerPrint() {
        return fingerPrint;
    }

    public java.lang.Short getIsAllBranch() {
        return isAllBranch;
    }

    public java.lang.Short getIsAllPlate() {
        return isAllPlate;
    }

    public java.lang.Short getIsAllShop() {
        return isAllShop;
    }

    public java.lang.Short getIsCardSeller() {
        return isCardSeller;
    }

    /**
     * @return isSupper attribute
     */
    public java.lang.Short getIsSupper() {
        return isSupper;
    }

    public java.lang.String getName() {
        return name;
    }

    /**
     * At this level this returns the password field, which is kept apart from pwd; User overrides
     * it to return pwd instead.
     */
    public java.lang.String getPassword() {
        return password;
    }

    public java.lang.String getPwd() {
        return pwd;
    }

    public java.lang.String getQuestion() {
        return question;
    }

    /**
     * String fields come back unchanged, and each Short flag is turned into text with
     * ValueConverter.shortToString; other names go to the parent levels.
     */
    @Override
    public String getString(String propertyName) {
        if ("employeeId".equals(propertyName)) {
            return employeeId;
        } else if ("username".equals(propertyName)) {
            return username;
        } else if ("isSupper".equals(propertyName)) {
            return ValueConverter.shortToString(isSupper);
        } else if ("pwd".equals(propertyName)) {
            return pwd;
        } else if ("isAllPlate".equals(propertyName)) {
            return ValueConverter.shortToString(isAllPlate);
        } else if ("isAllBranch".equals(propertyName)) {
            return ValueConverter.shortToString(isAllBranch);
        } else if ("isCardSeller".equals(propertyName)) {
            return ValueConverter.shortToString(isCardSeller);
        } else if ("ukey".equals(propertyName)) {
            return ukey;
        } else if ("isAllShop".equals(propertyName)) {
            return ValueConverter.shortToString(isAllShop);
        } else if ("fingerPrint".equals(propertyName)) {
            return fingerPrint;
        } else if ("name".equals(propertyName)) {
            return name;
        } else if ("cardNo".equals(propertyName)) {
            return cardNo;
        } else if ("question".equals(propertyName)) {
            return question;
        } else if ("password".equals(propertyName)) {
            return password;
        } else if ("email".equals(propertyName)) {
            return email;
        } else {
            return super.getString(propertyName);
        }
    }

    /**
     * @return ukey attribute
     */
    public java.lang.String getUkey() {
        return ukey;
    }

    /**
     * @return username attribute
     */
    public java.lang.String getUsername() {
        return username;
    }

    /**
     * Flags must be given as Short. For example, set("isSupper", Integer.valueOf(1)) throws
     * ClassCastException, while a value of (short) 1 is stored. A null value clears the field.
     */
    @Override
    public void set(String propertyName, Object value) {
        if ("employeeId".equals(propertyName)) {
            this.employeeId = (String) value;
        } else if ("username".equals(propertyName)) {
            this.username = (String) value;
        } else if ("isSupper".equals(propertyName)) {
            this.isSupper = (Short) value;
        } else if ("pwd".equals(propertyName)) {
            this.pwd = (String) value;
        } else if ("isAllPlate".equals(propertyName)) {
            this.isAllPlate = (Short) value;
        } else if ("isAllBranch".equals(propertyName)) {
            this.isAllBranch = (Short) value;
        } else if ("isCardSeller".equals(propertyName)) {
            this.isCardSeller = (Short) value;
        } else if ("ukey".equals(propertyName)) {
            this.ukey = (String) value;
        } else if ("isAllShop".equals(propertyName)) {
            this.isAllShop = (Short) value;
        } else if ("fingerPrint".equals(propertyName)) {
            this.fingerPrint = (String) value;
        } else if ("name".equals(propertyName)) {
            this.name = (String) value;
        } else if ("cardNo".equals(propertyName)) {
            this.cardNo = (String) value;
        } else if ("question".equals(propertyName)) {
            this.question = (String) value;
        } else if ("password".equals(propertyName)) {
            this.password = (String) value;
        } else if ("email".equals(propertyName)) {
            this.email = (String) value;
        } else {
            super.set(propertyName, value);
        }
    }

    public void setCardNo(java.lang.String value) {
        this.cardNo = value;
    }

    public void setEmail(java.lang.String value) {
        this.email = value;
    }

    public void setEmployeeId(java.lang.String value) {
        this.employeeId = value;
    }

    public void setFingerPrint(java.lang.String value) {
        this.fingerPrint = value;
    }

    public void setIsAllBranch(java.lang.Short value) {
        this.isAllBranch = value;
    }

    public void setIsAllPlate(java.lang.Short value) {
        this.isAllPlate = value;
    }

    public void setIsAllShop(java.lang.Short value) {
        this.isAllShop = value;
    }

    public void setIsCardSeller(java.lang.Short value) {
        this.isCardSeller = value;
    }

    public void setIsSupper(java.lang.Short value) {
        this.isSupper = value;
    }

    public void setName(java.lang.String value) {
        this.name = value;
    }

    public void setPassword(java.lang.String value) {
        this.password = value;
    }

    public void setPwd(java.lang.String value) {
        this.pwd = value;
    }

    public void setQuestion(java.lang.String value) {
        this.question = value;
    }

    /**
     * Flag text is parsed with ValueConverter.parseShort, and string fields are stored as given
     * without trimming; doTrimBind is a separate step.
     */
    @Override
    public void setString(String propertyName, String value) {
        if ("employeeId".equals(propertyName)) {
            this.employeeId = value;
        } else if ("username".equals(propertyName)) {
            this.username = value;
        } else if ("isSupper".equals(propertyName)) {
            this.isSupper = ValueConverter.parseShort(value);
        } else if ("pwd".equals(propertyName)) {
            this.pwd = value;
        } else if ("isAllPlate".equals(propertyName)) {
            this.isAllPlate = ValueConverter.parseShort(value);
        } else if ("isAllBranch".equals(propertyName)) {
            this.isAllBranch = ValueConverter.parseShort(value);
        } else if ("isCardSeller".equals(propertyName)) {
            this.isCardSeller = ValueConverter.parseShort(value);
        } else if ("ukey".equals(propertyName)) {
            this.ukey = value;
        } else if ("isAllShop".equals(propertyName)) {
            this.isAllShop = ValueConverter.parseShort(value);
        } else if ("fingerPrint".equals(propertyName)) {
            this.fingerPrint = value;
        } else if ("name".equals(propertyName)) {
            this.name = value;
        } else if ("cardNo".equals(propertyName)) {
            this.cardNo = value;
        } else if ("question".equals(propertyName)) {
            this.question = value;
        } else if ("password".equals(propertyName)) {
            this.password = value;
        } else if ("email".equals(propertyName)) {
            this.email = value;
        } else {
            super.setString(propertyName, value);
        }
    }

    public void setUkey(java.lang.String value) {
        this.ukey = value;
    }

    public void setUsername(java.lang.String value) {
        this.username = value;
    }
}
