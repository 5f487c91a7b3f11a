/*
 * An empty class that declares no fields, constructors or methods, so its instances hold no state.
 */
package com.pelvotec.cn.model.dynamic;

public class DynamicCheckResult {

}
