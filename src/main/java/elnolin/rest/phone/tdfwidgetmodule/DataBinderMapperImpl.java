package elnolin.rest.phone.tdfwidgetmodule;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created with zero capacity, and nothing is added to it in this class.
     */
    private static final SparseIntArray sparseIdLookup = new SparseIntArray(0);
}
