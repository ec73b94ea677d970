package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's DataBindingComponent (no registry serves it). This app's
 * binding adapters are static, so a component carries nothing.
 */
public interface DataBindingComponent {
}
