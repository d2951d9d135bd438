/*
 * Shows a horizontal list of previews in a fragment and passes taps on them to the hosting
 * context. The host must implement OnPreviewClickListener or attaching fails; the adapter reports
 * clicks to this fragment, which relays them. The host drives the list through refresh and
 * selectPosition, which use the adapter and list built in onCreateView, so they need that to have
 * run first.
 */
package com.sw926.multiVideoSelect.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PreviewAdapter;
import elnolin.rest.phone.tdfwidgetmodule.R;

public class PreviewFragment extends Fragment implements PreviewAdapter.OnItemClickListener {
    private PreviewAdapter adapter;
    private RecyclerView recyclerView;
    private OnPreviewClickListener listener;

    @Override
    public void onItemClick(int position) {
        // Passes the adapter's position unchanged to the host stored in onAttach.
        listener.onPreviewItemClick(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Checking here makes a host without the interface fail when attached rather than at its
        // first click.
        if (context instanceof OnPreviewClickListener) {
            listener = (OnPreviewClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPreviewFragmentClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preview, container, false);

        recyclerView = rootView.findViewById(R.id.preview_list);
        adapter = new PreviewAdapter(getContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the reference stops the fragment from holding its old host after detaching.
        listener = null;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * A position of -1 still reaches the adapter but skips scrolling, since -1 is not a list
     * index.
     */
    public void selectPosition(int position) {
        adapter.setSelectedPosition(position);
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }

    public interface OnPreviewClickListener {
        void onPreviewItemClick(int position);
    }
}
