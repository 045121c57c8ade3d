package androidx.databinding;

/**
 * Written by hand in place of the one the data-binding compiler generates; the app's bindings
 * need no binding-adapter instances, so it is empty.
 */
public interface DataBindingComponent {
}
