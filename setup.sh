#!/usr/bin/env bash
# Installs what the build needs beyond the JDK and Maven. Idempotent, non-interactive, x86_64 and arm64.
#   aapt                  - Debian's Android Asset Packaging Tool (v1), links res/ and makes R.java
#   android-framework-res - Debian's framework-res.apk (API 29): what aapt links against (-I); framework names
#                           newer than API 29 in the libraries' resources are handled by build/AndroidRes.java
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive

need=()
command -v aapt >/dev/null 2>&1 || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=""
  [ "$(id -u)" -eq 0 ] || SUDO="sudo"
  $SUDO apt-get update -q
  $SUDO apt-get install -y -q --no-install-recommends "${need[@]}"
fi
aapt v
# SDK 35 runs on Java 17 (Robolectric 4.18.1): the default java is used
java -version 2>&1 | head -n1
