// Stand-in for the ad SDK's marker interface IStart (com.qq.e.base): marks the launch activity.
// It extends IBase, so the launch activity also passes the IBase checks.
package com.qq.e.base;

public interface IStart extends IBase {
}
