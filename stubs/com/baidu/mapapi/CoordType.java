// Stand-in for com.baidu.mapapi.CoordType (Baidu Map SDK), which no package registry serves. Written
// from the app's callers.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
