/*
 * Plain id and label pair, both starting as empty strings.
 */
package com.torrovo.Pojo

class ReasonModelData{
	var id : String = ""
	var label : String = ""
	override fun toString(): String
	{
			return "ClassPojo [id = "+id+", label = "+label+"]"
	}
}
