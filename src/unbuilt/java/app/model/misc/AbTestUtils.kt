/*
 * Lists the map's tests, naming each after its map key.
 */
package app.model.misc

import com.velmerel.model.ABTestsJson
import com.velmerel.model.AbTest

fun ABTestsJson.toTestList(): List<AbTest> {
    return tests.map { (key, value) -> value.copy(name = key) }
}
