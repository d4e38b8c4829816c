/*
 * React Native's own types under the names MainApplication uses: the package interface, the hosts
 * and React Native's main package of core modules and view managers.
 */
package unnamed

typealias ReactPackage = com.facebook.react.ReactPackage

typealias ReactHost = com.facebook.react.ReactHost

typealias ReactNativeHost = com.facebook.react.ReactNativeHost

typealias SystemReactPackage = com.facebook.react.shell.MainReactPackage
