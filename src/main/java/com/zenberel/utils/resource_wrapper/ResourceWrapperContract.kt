package com.zenberel.utils.resource_wrapper

/**
 * String lookup by resource id, with or without format arguments.
 */
interface ResourceWrapperContract {

    fun getString(id: Int): String

    fun getString(id: Int, vararg formatArgs: Any?): String
}
