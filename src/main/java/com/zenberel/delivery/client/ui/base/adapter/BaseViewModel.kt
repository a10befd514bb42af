/*
 * Common base type for adapter items, adding nothing to AbstractViewModel.
 */
package com.zenberel.delivery.client.ui.base.adapter

abstract class BaseViewModel : AbstractViewModel()
