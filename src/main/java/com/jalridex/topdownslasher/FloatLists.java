/*
 * Groups four separate growable lists of boxed Float values, each created empty with the object.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

class FloatLists {
	Array<Float> firstFloats=new Array<Float>();
	Array<Float> secondFloats=new Array<Float>();
	Array<Float> thirdFloats=new Array<Float>();
	Array<Float> fourthFloats=new Array<Float>();

}
