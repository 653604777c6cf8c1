// Stand-in for the ad SDK's marker interface IOutApp (com.qq.e.base): activities implement it so the
// SDK's `instanceof` checks recognise them. No members.
package com.qq.e.base;

public interface IOutApp {
}
