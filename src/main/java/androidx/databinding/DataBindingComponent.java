package androidx.databinding;

/**
 * An app's data binding build normally writes this interface. The app's binding adapters are all
 * static, so it declares no getters.
 */
public interface DataBindingComponent {
}
