package androidx.databinding;

/**
 * The interface the data-binding compiler generates for an app; databinding-runtime refers to it but
 * does not ship it. This module declares no binding adapters, so, as the compiler would, it has no
 * members.
 */
public interface DataBindingComponent {
}
