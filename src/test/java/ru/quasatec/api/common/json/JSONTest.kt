package ru.quasatec.api.common.json

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class JSONTest {

    @Test
    fun parsesNestedValuesToJavaTypesAndBack() {
        val text = """{"a": [1, 2.5, true, null, "x"], "b": {"c": -7}}"""
        val map = JSON.parse(text) as Map<*, *>

        assertArrayEquals(arrayOf(1L, 2.5, true, null, "x"), map["a"] as Array<*>)
        assertEquals(-7L, (map["b"] as Map<*, *>)["c"])
        assertEquals(text.replace(" ", ""), JSON.toString(map))
    }
}
