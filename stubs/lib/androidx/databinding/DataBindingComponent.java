// Stands in for the data-binding runtime's generated DataBindingComponent (not served): no instance adapters are used.
package androidx.databinding;

/** Holder of instance binding adapters; this app has none. */
public interface DataBindingComponent {
}
