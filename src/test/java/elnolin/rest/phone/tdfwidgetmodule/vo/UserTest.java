/*
 * Tests User's by-name get and set across its inheritance chain, along with its trimming, version
 * bump, text form, cloning and equality. Every user is built through filled, so each test starts
 * from the same values at every level. The values are then read back by name or through typed
 * getters.
 */
package elnolin.rest.phone.tdfwidgetmodule.vo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /** A different subclass with no fields of its own. */
    static class Guest extends User {
    }

    /** A user with a value at every level: Base, BaseDiff, BaseUser and User. */
    private static <T extends User> T filled(T user) {
        user.setString("id", " u1 ");
        user.setString("createTime", "1700000000000");
        user.setString("lastVer", "3");
        user.set("entityId", " e9 ");
        user.setString("isSupper", "1");
        user.set("username", "amy");
        user.set("roleName", " cashier ");
        user.setString("isAllShopStr", "1");
        user.set("isAllBranch", Base.TRUE);
        user.setDepartmentId("d2");
        user.setDepartmentName("kitchen");
        return user;
    }

    @Test
    public void namesReachEveryLevelOfTheChain() {
        User user = filled(new User());
        // createTime was set from the text "1700000000000" yet comes back as the long
        // 1700000000000L, so setString converts into the field's type, while lastVer and isSupper
        // are read back as text through getString.
        assertEquals(1700000000000L, user.get("createTime"));
        assertEquals("3", user.getString("lastVer"));
        assertEquals(" e9 ", user.get("entityId"));
        assertEquals("1", user.getString("isSupper"));
        assertEquals("amy", user.get("username"));
        assertEquals("1", user.getString("isAllShopStr"));
        assertEquals(Base.TRUE, user.get("isAllBranch"));

        // doTrimBind strips the spaces put in by filled: " u1 " becomes "u1", " e9 " becomes "e9"
        // and " cashier " becomes "cashier".
        user.doTrimBind();
        assertEquals("u1", user.getId());
        assertEquals("e9", user.getEntityId());
        assertEquals("cashier", user.getRoleName());

        // filled set lastVer to "3", so one increaseVersion gives 4.
        user.increaseVersion();
        assertEquals(Integer.valueOf(4), user.getLastVer());
        assertTrue(user.toString(), user.toString().startsWith("User{") && user.toString().contains("entityId=e9"));
    }

    @Test
    public void cloneCopiesEveryLevel() {
        User user = filled(new User());
        User copy = (User) user.cloneBind();
        assertNotSame(user, copy);
        assertEquals(user, copy);
        assertEquals(user.hashCode(), copy.hashCode());
        // No trim has run on this user, so the copy still holds the padded " e9 " exactly as set.
        assertEquals(" e9 ", copy.getEntityId());
        assertEquals("amy", copy.get("username"));
    }

    @Test
    public void equalityTakesEveryLevelAndTheRuntimeClass() {
        User a = filled(new User());
        User b = filled(new User());
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());

        // Each check changes one field on an otherwise freshly filled user, so a difference in
        // that field alone must break equality.
        b.setCreateTime(1L);
        assertNotEquals(a, b);
        b = filled(new User());
        b.setEntityId("other");
        assertNotEquals(a, b);
        b = filled(new User());
        b.setString("isSupper", "0");
        assertNotEquals(a, b);

        // Guest has no fields of its own and gets the same values, so only the runtime class
        // differs; both argument orders are checked.
        assertNotEquals(a, filled(new Guest()));
        assertNotEquals(filled(new Guest()), a);
    }
}
