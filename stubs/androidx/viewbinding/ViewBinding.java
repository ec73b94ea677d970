package androidx.viewbinding;

import android.view.View;

/** Stand-in for the view-binding runtime's ViewBinding (no registry serves it): a binding's root view. */
public interface ViewBinding {
    View getRoot();
}
