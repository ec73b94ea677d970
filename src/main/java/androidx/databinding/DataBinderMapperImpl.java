package androidx.databinding;

/**
 * The app's mapper, which the data-binding generator would write: it merges the project's mapper
 * (and, through it, the adapters library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lormetix.xiangjiaollq.DataBinderMapperImpl());
    }
}
