package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates. An app's data binding build normally writes it; it
 * hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new de.zenlevan.alcoholtrackerlite.DataBinderMapperImpl());
    }
}
