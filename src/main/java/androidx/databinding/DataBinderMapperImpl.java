package androidx.databinding;

/**
 * DataBindingUtil's mapper: it hands every layout on to the app's mapper, which brings in the
 * adapters library mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new main.DataBinderMapperImpl());
  }
}
