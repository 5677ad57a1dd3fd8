#!/usr/bin/env python3
"""Stand-in for the Docker Engine: answers on 127.0.0.1:[port, 2375] the Engine API calls docker-java makes
for welvenex. A container is a process running this file for its image with the container's environment
and a free loopback port per published port, as PORT_<port>."""
import http.server as hs, json, os, re, socket, subprocess, sys, threading, urllib.parse as up, uuid


def serve(port, page):
    class Page(hs.BaseHTTPRequestHandler):
        def do_GET(self):
            self.send_response(200)
            self.end_headers()
            self.wfile.write(page().encode())
    hs.ThreadingHTTPServer(("127.0.0.1", int(os.environ["PORT_%d" % port])), Page).serve_forever()


IMAGES = {
    "hello-world": lambda: print("\nHello from Docker!"),
    "sample-user/http-env-echo": lambda: serve(8080, lambda: os.environ.get("MESSAGE", "")),
    "tutum/hello-world": lambda: serve(80, lambda: "<html><h1>Hello world!</h1>My hostname is %s</html>" % os.environ["HOSTNAME"]),
}
containers = {}


class Engine(hs.BaseHTTPRequestHandler):
    def reply(self, code, body=b""):
        self.send_response(code)
        self.end_headers()
        self.wfile.write(body if isinstance(body, bytes) else json.dumps(body).encode())

    def do_GET(self):
        url = up.urlsplit(self.path)
        call = self.command + " " + re.sub(r"^/v[\d.]+", "", url.path)
        query = dict(up.parse_qsl(url.query))
        sent = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or "{}")
        image = (query.get("fromImage") or sent.get("Image") or "").split(":")[0]
        id = (re.match(r"\w+ /containers/(\w+)", call) or [0, 0])[1]
        c = containers.get(id)
        if call == "GET /_ping":
            return self.reply(200, b"OK")
        if call.endswith("/create") and image not in IMAGES:
            return self.reply(404, {"message": "pull access denied for %s, repository does not exist" % image})
        if call == "POST /images/create":
            return self.reply(200, b'{"status":"Pulling %s"}{"status":"Image is up to date"}' % image.encode())
        if call == "POST /containers/create":
            id = uuid.uuid4().hex * 2
            ports = {p: str(socket.create_server(("127.0.0.1", 0)).getsockname()[1]) for p in sent["HostConfig"]["PortBindings"] or {}}
            containers[id] = {"image": image, "env": sent.get("Env") or [], "ports": ports, "logs": []}
            return self.reply(201, {"Id": id})
        if not c:
            return self.reply(404, {"message": "No such container: %s" % id})
        if call.endswith("/start"):
            env = dict(e.split("=", 1) for e in c["env"])
            env.update({"PORT_" + p.split("/")[0]: host_port for p, host_port in c["ports"].items()})
            env.update(PATH=os.environ["PATH"], HOSTNAME=id[:12], PYTHONUNBUFFERED="1")
            c["run"] = run = subprocess.Popen([sys.executable, __file__, c["image"]], env=env, stdout=-1, stderr=-1)
            for n, stream in (1, run.stdout), (2, run.stderr):
                threading.Thread(target=lambda n, s: c["logs"].extend((n, line) for line in s), args=(n, stream)).start()
            return self.reply(204)
        if call.endswith("/json"):
            return self.reply(200, {"Id": id, "NetworkSettings": {"Ports": {
                p: [{"HostIp": "0.0.0.0", "HostPort": host_port}] for p, host_port in c["ports"].items()}}})
        if call.endswith("/logs"):
            return self.reply(200, b"".join(bytes([n, 0, 0, 0]) + len(l).to_bytes(4, "big") + l for n, l in list(c["logs"])))
        if self.command == "DELETE" and query.get("force") in ("1", "true"):
            "run" in c and c["run"].kill()
            del containers[id]
            return self.reply(204)
        self.reply(404)

    do_POST = do_DELETE = do_GET


if __name__ == "__main__":
    if sys.argv[-1] in IMAGES:
        IMAGES[sys.argv[-1]]()
    else:
        hs.ThreadingHTTPServer(("127.0.0.1", int((sys.argv[1:] or [2375])[0])), Engine).serve_forever()
