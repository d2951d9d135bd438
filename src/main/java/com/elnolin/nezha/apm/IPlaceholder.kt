package com.elnolin.nezha.apm

/**
 * Marks the lifecycle placeholder classes whose calls an instrumented app places around its
 * lifecycle methods.
 */
interface IPlaceholder
