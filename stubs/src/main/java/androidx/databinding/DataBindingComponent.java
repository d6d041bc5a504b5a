// Stand-in for androidx.databinding.DataBindingComponent, the interface the databinding compiler generates for an app
// (databinding-runtime names it but does not ship it): this app declares no instance binding adapters, so it has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
