/*
 * Adds the app module's own binding mapper, so DataBindingUtil can resolve this app's layouts.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil uses: the app's own mapper, merged with the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obtazo.otg.DataBinderMapperImpl());
  }
}
