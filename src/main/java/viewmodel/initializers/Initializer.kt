package viewmodel.initializers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Pairs a ViewModel class with the lambda that builds it from CreationExtras.
 */
class Initializer<T: ViewModel>(val clazz: Class<T>, val initializer: CreationExtras.() -> T)
