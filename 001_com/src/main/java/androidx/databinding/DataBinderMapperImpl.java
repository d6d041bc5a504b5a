package androidx.databinding;

/**
 * The app's data-binding mapper, which the data binding compiler generates into this package and
 * DataBindingUtil makes: it holds the reader/video module's mapper (com.talnetro.api), which
 * collects the module mappers it depends on.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.talnetro.api.DataBinderMapperImpl());
    }
}
