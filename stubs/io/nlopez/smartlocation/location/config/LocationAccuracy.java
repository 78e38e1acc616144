// Stand-in for the smart-location library's accuracy setting (own code).
package io.nlopez.smartlocation.location.config;

public enum LocationAccuracy {
    HIGH, MEDIUM, LOW, LOWEST
}
