/*
 * The running tally of the assisted baskets of one passing partner (or duo), by points.
 */
package com.bravilin.core.domain.processors

class Partner(var name: String) {
    var twoPointers: Int = 0
    var threePointers: Int = 0
}
