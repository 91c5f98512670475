#!/usr/bin/env bash
# Builds the mod and starts the stand-in host with it; console lines come from standard input.
# The game folder (with its config/) is the working folder, or the one named by HOST_GAME_DIR.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
export JAVA_HOME="${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)}"
MAVEN_OPTS="${MAVEN_OPTS:-} --sun-misc-unsafe-memory-access=allow" mvn -q -B -f "$here/pom.xml" package -DskipTests >&2
exec "$JAVA_HOME/bin/java" -Dhost.gameDir="${HOST_GAME_DIR:-.}" \
  -cp "$here/002_bedwarsitemgenerator/target/classes:$here/stubs/target/classes:$(cat "$here/stubs/target/classpath.txt")" \
  host.ConsoleHost
