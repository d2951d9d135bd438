/*
 * Tests that the factory made by ViewModelFactoryBuilder builds each view model through the
 * initializer registered for that exact class. Each test registers lambdas, builds a provider on a
 * fresh activity, then asks it for instances. The tests cover caching, a later registration
 * replacing an earlier one, and an unregistered class being refused.
 */
package viewmodel.initializers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.jvm.JvmClassMappingKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class ViewModelFactoryBuilderTest {

    /**
     * Named keeps the name its initializer passed in, so a test can tell which registered lambda
     * built the instance.
     */
    public static class Named extends ViewModel {
        final String name;

        Named(String name) {
            this.name = name;
        }
    }

    /**
     * SubNamed extends Named, so the tests can show that a subclass and its parent are matched
     * separately.
     */
    public static class SubNamed extends Named {
        SubNamed() {
            super("sub");
        }
    }

    private static ViewModelProvider provider(ViewModelFactoryBuilder builder) {
        // Each call builds a new activity through Robolectric, so cached view models never carry
        // over from one test to the next.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return new ViewModelProvider(activity, builder.build());
    }

    @Test
    public void activityGetsRegisteredViewModel() {
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        // addInitializer takes a Kotlin class, so the Java class is converted with getKotlinClass.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Named.class), extras -> new Named("only"));
        ViewModelProvider provider = provider(builder);
        Named model = provider.get(Named.class);
        assertEquals("only", model.name);
        // The provider keeps the first instance in the activity's store and returns that same
        // object on the second get.
        assertSame(model, provider.get(Named.class));
    }

    @Test
    public void laterInitializerWinsAndOnlyTheExactClassMatches() {
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Named.class), extras -> new Named("first"));
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(SubNamed.class), extras -> new SubNamed());
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Named.class), extras -> new Named("second"));
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(SubNamed.class), extras -> new SubNamed());
        ViewModelProvider provider = provider(builder);
        // Named was registered twice, "first" then "second", and get builds the later one; the
        // SubNamed registrations between them do not answer a Named request.
        assertEquals("second", provider.get(Named.class).name);
        assertEquals("sub", provider.get(SubNamed.class).name);
    }

    @Test
    public void unregisteredClassThrows() {
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(SubNamed.class), extras -> new SubNamed());
        ViewModelProvider provider = provider(builder);
        // Only SubNamed is registered, so asking for its parent Named finds no exact match and
        // throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> provider.get(Named.class));
    }
}
