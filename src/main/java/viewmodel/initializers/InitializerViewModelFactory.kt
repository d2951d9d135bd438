/*
 * Creates ViewModels by matching the requested class against the Initializer entries and running
 * the lambda with the given extras.
 */
package viewmodel.initializers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("UNCHECKED_CAST")
class InitializerViewModelFactory(
        vararg private val initializers: Initializer<*>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Every matching entry's lambda is run in order and the last result is kept, so for
        // duplicates the later one wins; no match raises IllegalArgumentException.
        return initializers.fold(null as? T) { acc, initializerPair ->
            if(initializerPair.clazz != modelClass) {
                acc
            } else {
                initializerPair.initializer(extras) as? T
            }
        }?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
