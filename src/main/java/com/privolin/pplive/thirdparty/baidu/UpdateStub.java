/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.privolin.pplive.thirdparty.baidu;

class UpdateStub {
}
