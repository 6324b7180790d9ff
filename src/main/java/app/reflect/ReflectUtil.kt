/*
 * Reflectively calls a method named startYourEngines on a target, searching declared methods up
 * the superclass chain so that private inherited ones are also found.
 */
package app.reflect

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import kotlin.jvm.JvmStatic

object ReflectUtil {

    // Looks up a declared method, walking up the superclass chain if not found
    @JvmStatic
    fun findMethod(clazz: Class<*>, name: String, types: Array<Class<*>>): Method? {
        return try {
            clazz.getDeclaredMethod(name, *types)
        } catch (e: NoSuchMethodException) {
            // Past Object or an interface the superclass is null, so the search ends with null.
            clazz.superclass?.let { findMethod(it, name, types) }
        }
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun invokeStartYourEngines(target: Any, types: Array<Class<*>>, args: Array<Any?>) {
        // Mismatched counts return silently, and so does a method that is not found.
        if (types.size != args.size) return
        val mtd = findMethod(target.javaClass, "startYourEngines", types)
        if (mtd != null) {
            mtd.isAccessible = true
            mtd.invoke(target, *args)
        }
    }
}
