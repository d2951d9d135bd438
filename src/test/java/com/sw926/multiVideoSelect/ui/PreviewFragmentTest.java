/*
 * Checks PreviewFragment inside an AppCompat host: the fragment lists the URIs in PreviewAdapter's
 * static selectedItems, marks one position as selected and reports thumbnail clicks to its
 * Activity through OnPreviewClickListener. Because selectedItems is static, the test clears it
 * before filling it. A host that does not implement the listener must make the fragment fail as
 * soon as it is attached.
 */
package com.sw926.multiVideoSelect.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adapter.PreviewAdapter;
import elnolin.rest.phone.tdfwidgetmodule.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewFragmentTest {

    public static class Host extends AppCompatActivity implements PreviewFragment.OnPreviewClickListener {
        final List<Integer> clicks = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat views need an AppCompat theme, and it has to be set before super.onCreate
            // builds the window.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onPreviewItemClick(int position) {
            clicks.add(position);
        }
    }

    public static class HostWithoutListener extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void hostListsItemsMarksSelectionAndHearsClicks() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PreviewAdapter.selectedItems.clear();
        PreviewAdapter.selectedItems.add(Uri.parse("file:///a.jpg"));
        PreviewAdapter.selectedItems.add(Uri.parse("file:///b.jpg"));
        PreviewFragment fragment = new PreviewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs the layout passes posted to the main looper, so the list's children exist
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.preview_list);
        assertEquals(2, list.getChildCount());

        PreviewAdapter.selectedItems.add(Uri.parse("file:///c.jpg"));
        // refresh() picks up the third URI added to the shared list; selectPosition(1) should then
        // show the mark on that row only and hide it on rows 0 and 2.
        fragment.refresh();
        fragment.selectPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View mark = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.preview_selected_mark);
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, mark.getVisibility());
        }

        // Clicking row 2's thumbnail must reach the host as position 2.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.preview_thumbnail).performClick();
        assertEquals(List.of(2), host.clicks);
    }

    @Test(expected = RuntimeException.class)
    public void hostWithoutListenerFailsAtAttach() {
        HostWithoutListener host = Robolectric.buildActivity(HostWithoutListener.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PreviewFragment()).commitNow();
    }
}
