#!/usr/bin/env bash
# Builds the app and runs its tests: installs Debian's aapt and framework-res.apk when missing
# (the build packages src/main/res with them), then runs Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
mvn -B test "$@"
