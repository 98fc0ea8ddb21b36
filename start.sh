#!/usr/bin/env bash
# Starts the app the way a phone does (host.Phone), reading commands from standard input;
# "bash start.sh example" runs the SDK example (host.SdkExample) instead.
set -euo pipefail
cd "$(dirname "$0")"
main=host.Phone
if [ "${1:-}" = example ]; then
    main=host.SdkExample
fi
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt \
    -Dmdep.includeScope=test -Dmdep.excludeTypes=aar </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore "$main"
