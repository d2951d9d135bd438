/*
 * Collects initializers in order and builds a factory from an array copy, so entries added after
 * build do not reach that factory. Adding a class twice makes its later lambda win.
 */
package viewmodel.initializers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<Initializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        initializers.add(Initializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(*(initializers.toTypedArray()))
    }
}
